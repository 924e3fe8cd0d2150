package io.torriren.tessera.mrz.camera

/** Lets a decode through once the same one came [required] times in a row; thread-safe. */
public class MrzDecodeConsensus(private val required: Int = 2) {
    private var last: MrzScanResult.Decoded? = null
    private var count = 0

    @Synchronized
    public fun offer(decoded: MrzScanResult.Decoded): MrzScanResult.Decoded? {
        count = if (decoded == last) count + 1 else 1
        last = decoded
        return decoded.takeIf { count >= required }
    }

    @Synchronized
    public fun reset() {
        last = null
        count = 0
    }
}
