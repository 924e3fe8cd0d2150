package io.torriren.tessera.mrz.camera

// ICAO 9303 formats: line count and length, and the ranges of the lines joined that the composite
// check digit covers, the first three starting with the document number and the dates.
private val FORMATS = listOf(
    Triple(3, 30, listOf(5..29, 30..36, 38..44, 48..58)), // TD1
    Triple(2, 36, listOf(36..45, 49..55, 57..70)), // TD2
    Triple(2, 44, listOf(44..53, 57..63, 65..86)), // TD3
)

private val ZONE_LINE = Regex("[A-Z0-9<]+")

private val DIGIT_FOR_LETTER = "OQDILZSGB".zip("000112568").toMap()

/** The first TD1, TD2 or TD3 zone among [text]'s lines, or null. */
internal fun decodeMrz(text: RecognizedText, mode: ParsingMode, requireCheckDigits: Boolean): MrzScanResult.Decoded? {
    val lines = text.lines.map { it.replace(" ", "") }.filter { it.isNotEmpty() }
    for (start in lines.indices) {
        for ((lineCount, lineLength, composite) in FORMATS) {
            val zone = lines.drop(start).take(lineCount)
            if (zone.size < lineCount || zone.any { it.length != lineLength || !it.matches(ZONE_LINE) }) continue
            return decode(zone.joinToString(""), composite, mode, requireCheckDigits) ?: continue
        }
    }
    return null
}

private fun decode(read: String, composite: List<IntRange>, mode: ParsingMode, requireCheckDigits: Boolean): MrzScanResult.Decoded? {
    val (document, birth, expiry) = composite.map { it.first }
    val compositeCheck = composite.last().last + 1
    val chars = read.toCharArray()
    if (mode == ParsingMode.LENIENT) {
        for (i in (birth..birth + 6) + (expiry..expiry + 6) + (document + 9) + compositeCheck) chars[i] = DIGIT_FOR_LETTER[chars[i]] ?: chars[i]
    }
    val zone = String(chars)
    val fields = listOf(document to 9, birth to 6, expiry to 6).map { (at, length) -> zone.substring(at, at + length) to zone[at + length] } +
        (composite.joinToString("") { zone.substring(it) } to zone[compositeCheck])
    if (requireCheckDigits && fields.any { (field, check) -> check != checkDigit(field) }) return null
    return MrzScanResult.Decoded(fields[0].first.replace("<", ""), fields[1].first, fields[2].first)
}

private fun checkDigit(field: String): Char = '0' + field.withIndex().sumOf { (i, c) ->
    intArrayOf(7, 3, 1)[i % 3] * if (c.isDigit()) c - '0' else if (c.isLetter()) c - 'A' + 10 else 0
} % 10
