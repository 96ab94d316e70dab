package com.cytetra.endpoint

data class EventFrame(
    val attrs: List<Pair<String, String>>,
    val body: String,
) {
    /**
     * With duplicate keys, the first one wins.
     */
    fun attr(name: String): String? = attrs.firstOrNull { it.first == name }?.second

    companion object {
        // Parses a frame of the form <EVENT key="value" ...>body</EVENT>; returns null if malformed.
        fun parse(frame: String): EventFrame? {
            val s = frame.trim()
            if (!s.startsWith("<EVENT")) return null
            val rest = s.removePrefix("<EVENT")
            // The head ends at the first '>', so attribute values must carry '>' and '"' escaped
            // as &gt; and &quot;.
            val headEnd = rest.indexOf('>')
            if (headEnd < 0) return null
            val head = rest.substring(0, headEnd)
            val tail = rest.substring(headEnd + 1)
            if (!tail.endsWith("</EVENT>")) return null
            val bodyEsc = tail.removeSuffix("</EVENT>")

            val attrs = mutableListOf<Pair<String, String>>()
            var cur = head.trim()
            while (cur.isNotEmpty()) {
                val eq = cur.indexOf('=')
                if (eq < 0) return null
                val key = cur.substring(0, eq).trim()
                val after = cur.substring(eq + 1)
                if (!after.startsWith('"')) return null
                val value = after.substring(1)
                val endq = value.indexOf('"')
                if (endq < 0) return null
                attrs.add(key to decodeBody(value.substring(0, endq)))
                cur = value.substring(endq + 1).trim()
            }
            return EventFrame(attrs, decodeBody(bodyEsc))
        }

        /**
         * &amp; is decoded last so "&amp;lt;" becomes the text "&lt;", not "<"; "<br>" goes first,
         * so "&lt;br&gt;" stays literal.
         */
        fun decodeBody(s: String): String =
            s.replace("<br>", "\n")
                .replace("&lt;", "<")
                .replace("&gt;", ">")
                .replace("&quot;", "\"")
                .replace("&amp;", "&")
    }
}
