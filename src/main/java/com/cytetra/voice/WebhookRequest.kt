package com.cytetra.voice

import java.io.ByteArrayOutputStream
import java.io.InputStream

/**
 * Minimal HTTP/1.1 + multipart/form-data parser. The body is read by
 * Content-Length, with no chunked decoding.
 */
object WebhookRequest {

    /** A body that cannot be a valid request — malformed framing or multipart. */
    class Malformed(message: String) : RuntimeException(message)

    /** Body exceeds the configured cap. */
    class TooLarge(message: String) : RuntimeException(message)

    data class Parsed(
        val method: String,
        val path: String,
        /** Header names lowercased; values trimmed. */
        val headers: Map<String, String>,
        val body: ByteArray,
    )

    private const val MAX_HEAD_BYTES = 64 * 1024
    private val HEADER_TERMINATOR = "\r\n\r\n".toByteArray(Charsets.ISO_8859_1)

    /**
     * Reads one request off [input]. The body is length-exact: `Content-Length`
     * bytes, never more, so the socket stream is clean for the response.
     */
    fun read(input: InputStream, maxBody: Int): Parsed {
        val head = readHead(input)
        val lines = head.split("\r\n").filter { it.isNotEmpty() }
        if (lines.isEmpty()) throw Malformed("empty request head")

        val requestLine = lines[0].split(" ")
        if (requestLine.size < 3) throw Malformed("bad request line: ${lines[0]}")

        val headers = LinkedHashMap<String, String>()
        for (line in lines.drop(1)) {
            val colon = line.indexOf(':')
            if (colon < 0) throw Malformed("bad header line")
            headers[line.substring(0, colon).trim().lowercase()] = line.substring(colon + 1).trim()
        }

        val contentLength = headers["content-length"]?.toIntOrNull() ?: 0
        if (contentLength < 0) throw Malformed("bad content-length")
        if (contentLength > maxBody) throw TooLarge("body $contentLength > cap $maxBody")

        val body = ByteArray(contentLength)
        var read = 0
        while (read < contentLength) {
            val n = input.read(body, read, contentLength - read)
            if (n < 0) throw Malformed("EOF mid-body at $read/$contentLength")
            read += n
        }
        return Parsed(requestLine[0], requestLine[1], headers, body)
    }

    /**
     * Extracts the top-level form fields from a `multipart/form-data` body.
     * File parts and parts without a field name are skipped. Boundaries are
     * located as byte sequences, not via any line-oriented scan of the whole body.
     */
    fun fields(contentType: String?, body: ByteArray): Map<String, String> {
        val ct = contentType ?: throw Malformed("no content-type")
        if (!ct.lowercase().startsWith("multipart/form-data")) {
            throw Malformed("not multipart/form-data: $ct")
        }
        val boundary = ct.trim()
            .let { raw -> raw.split(";").map { it.trim() } }
            .firstOrNull { it.startsWith("boundary=", ignoreCase = true) }
            ?.substringAfter('=')
            ?.trim('"')
            ?.takeIf { it.isNotEmpty() }
            ?: throw Malformed("no multipart boundary")

        val delim = "--$boundary".toByteArray(Charsets.ISO_8859_1)
        val fields = LinkedHashMap<String, String>()
        var at = indexOf(body, delim, 0).also { if (it < 0) throw Malformed("boundary never appears in body") }

        while (true) {
            var cursor = at + delim.size
            // Closing delimiter is `--boundary--`.
            if (cursor + 1 < body.size && body[cursor] == '-'.code.toByte() && body[cursor + 1] == '-'.code.toByte()) break
            if (cursor + 1 < body.size && body[cursor] == '\r'.code.toByte() && body[cursor + 1] == '\n'.code.toByte()) cursor += 2

            val next = indexOf(body, delim, cursor)
            if (next < 0) throw Malformed("unterminated multipart part")
            // The part ends with CRLF immediately before the next delimiter.
            val partEnd = if (next >= 2 && body[next - 2] == '\r'.code.toByte() && body[next - 1] == '\n'.code.toByte()) next - 2 else next

            parsePart(body, cursor, partEnd)?.let { (name, value) -> fields[name] = value }
            at = next // resume at the delimiter so the closing check above sees `--`
        }
        return fields
    }

    /** One part: headers up to the blank line, value = rest. Returns (name,value) or null for file/unnamed parts. */
    private fun parsePart(body: ByteArray, start: Int, end: Int): Pair<String, String>? {
        val headerEnd = indexOf(body, HEADER_TERMINATOR, start)
        if (headerEnd < 0 || headerEnd > end) throw Malformed("part without header block")
        val headers = String(body, start, headerEnd - start, Charsets.ISO_8859_1)
        val disposition = headers.split("\r\n")
            .firstOrNull { it.startsWith("content-disposition:", ignoreCase = true) }
            ?: return null
        if (disposition.contains("filename=", ignoreCase = true)) return null // a file part
        val name = NAME_PATTERN.find(disposition)?.groupValues?.get(1) ?: return null
        val valueStart = headerEnd + HEADER_TERMINATOR.size
        if (valueStart > end) return name to ""
        return name to String(body, valueStart, end - valueStart, Charsets.UTF_8)
    }

    private val NAME_PATTERN = Regex("""\bname="([^"]*)"""")

    private fun readHead(input: InputStream): String {
        val buf = ByteArrayOutputStream()
        // Watch for \r\n\r\n as we go so we never read past the header block.
        var matched = 0
        while (true) {
            val b = input.read()
            if (b < 0) throw Malformed("EOF before header terminator")
            buf.write(b)
            if (buf.size() > MAX_HEAD_BYTES) throw Malformed("header block over cap")
            matched = when {
                b == '\r'.code && (matched == 0 || matched == 2) -> matched + 1
                b == '\n'.code && (matched == 1 || matched == 3) -> matched + 1
                b == '\r'.code -> 1
                else -> 0
            }
            if (matched == 4) {
                return String(buf.toByteArray().copyOf(buf.size() - 4), Charsets.ISO_8859_1)
            }
        }
    }

    /** Naive byte-subsequence search from [from]. */
    private fun indexOf(haystack: ByteArray, needle: ByteArray, from: Int): Int {
        if (needle.isEmpty()) return from
        outer@ for (i in from..(haystack.size - needle.size)) {
            for (j in needle.indices) if (haystack[i + j] != needle[j]) continue@outer
            return i
        }
        return -1
    }
}
