/*
 * Parses raw HTTP/1.1 requests and multipart/form-data bodies held as bytes. readRequest consumes
 * a stream one byte at a time until the blank line that ends the head, parses the request line and
 * headers, then reads exactly Content-Length more bytes into a ParsedRequest. parseFormFields
 * takes a Content-Type value and a body and returns each text field by name. Both report bad input
 * by throwing MalformedRequestException, and readRequest throws PayloadTooLargeException when the
 * declared length exceeds the caller's cap. The byte search indexOf serves the multipart loop for
 * finding delimiters and header terminators.
 */
package app.voice;

import collections.CollectionSizes;
import collections.EmptyListValue;
import collections.ListAccess;
import core.ValuePair;
import runtime.Checks;
import support.HashHelpers;
import text.GroupValueList;
import text.RegexMatch;
import text.StringParsing;
import text.StringSearch;
import text.TextCharsets;
import text.TextRegex;
import util.IntRangeUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;

public abstract class MultipartParser {
    /**
     * Byte form of CRLF CRLF, the blank line ending a part's headers; parseFormFields also adds
     * its length to find where a part's value starts.
     */
    public static final byte[] CRLF_HEADER_END;

    /**
     * Captures the quoted value of name="..." as group 1, and empty quotes give an empty name; the
     * \b keeps it from matching the name inside filename="...".
     */
    public static final TextRegex NAME_PATTERN;

    static {
        byte[] bytes = "\r\n\r\n".getBytes(TextCharsets.HEADER_CHARSET);
        Checks.checkExpression(bytes, "getBytes(...)");
        CRLF_HEADER_END = bytes;
        NAME_PATTERN = new TextRegex("\\bname=\"([^\"]*)\"");
    }

    /**
     * Returns text fields in body order, keyed by name; parts with a filename, without a
     * content-disposition line or without a name are skipped. A name seen twice keeps its first
     * position but takes the later value. Throws when the type is missing or not
     * multipart/form-data, the boundary is missing or empty, or the body framing is broken.
     */
    public static LinkedHashMap parseFormFields(String contentType, byte[] body) {
        if (contentType == null) {
            throw new MalformedRequestException("no content-type", 0);
        }
        // The type check runs on a lowercased copy, so Multipart/Form-Data passes; parameters are
        // still read from the original text.
        String lowerCase = contentType.toLowerCase(Locale.ROOT);
        Checks.checkExpression(lowerCase, "toLowerCase(...)");
        if (!StringParsing.startsWith(lowerCase, "multipart/form-data", false)) {
            throw new MalformedRequestException("not multipart/form-data: ".concat(contentType));
        }
        char[] separators = {';'};
        String separator = new String(separators);
        // Splitting on ';' gives the media type and each parameter, which are trimmed before the
        // boundary parameter is looked for; the first match wins.
        Iterable params = StringSearch.splitByDelimiter(0, contentType, separator, false);
        ArrayList trimmedParams = new ArrayList(CollectionSizes.sizeOrDefault(params, 10));
        Iterator it = params.iterator();
        while (it.hasNext()) {
            trimmedParams.add(StringSearch.trim((String) it.next()).toString());
        }
        Iterator it2 = trimmedParams.iterator();
        Object found;
        while (true) {
            if (!it2.hasNext()) {
                found = null;
                break;
            }
            Object next = it2.next();
            if (StringParsing.startsWith((String) next, "boundary=", true)) {
                found = next;
                break;
            }
        }
        String boundaryParam = (String) found;
        if (boundaryParam == null) {
            throw new MalformedRequestException("no multipart boundary", 0);
        }
        // Everything after the first '=' is the value, e.g. boundary=abc gives abc.
        int equalsIndex = StringSearch.indexOf(boundaryParam, '=', 0, false, 6);
        if (equalsIndex != -1) {
            boundaryParam = boundaryParam.substring(equalsIndex + 1, boundaryParam.length());
            Checks.checkExpression(boundaryParam, "substring(...)");
        }
        // Strip quote characters from both ends of the boundary value
        char[] quotes = {'"'};
        // Quote characters are removed from each end independently, so "abc" and ""abc both become
        // abc; a value made only of quotes ends with start past end and an empty result.
        int start = 0;
        int end = boundaryParam.length() - 1;
        boolean startDone = false;
        while (start <= end) {
            char ch = boundaryParam.charAt(!startDone ? start : end);
            int quoteIndex = 0;
            while (true) {
                if (quoteIndex >= 1) {
                    quoteIndex = -1;
                    break;
                }
                if (ch == quotes[quoteIndex]) {
                    break;
                }
                quoteIndex++;
            }
            boolean isQuote = quoteIndex >= 0;
            if (!startDone) {
                if (!isQuote) {
                    startDone = true;
                } else {
                    start++;
                }
            } else {
                if (!isQuote) {
                    break;
                }
                end--;
            }
        }
        String boundary = boundaryParam.subSequence(start, end + 1).toString();
        // An empty boundary is rejected with the same message as a missing one.
        if (!(boundary.length() > 0)) {
            boundary = null;
        }
        if (boundary == null) {
            throw new MalformedRequestException("no multipart boundary", 0);
        }
        // Parts are framed by "--" plus the boundary, e.g. --abc, encoded with the header charset.
        byte[] delimiter = "--".concat(boundary).getBytes(TextCharsets.HEADER_CHARSET);
        Checks.checkExpression(delimiter, "getBytes(...)");
        LinkedHashMap fields = new LinkedHashMap();
        // Anything before the first delimiter is ignored.
        int boundaryIndex = indexOf(body, delimiter, 0);
        if (boundaryIndex < 0) {
            throw new MalformedRequestException("boundary never appears in body", 0);
        }
        // Each pass starts at a delimiter, finds the next one and reads the part between them; the
        // loop ends only at the closing "--" or by an exception.
        while (true) {
            int partStart = boundaryIndex + delimiter.length;
            int afterStart = partStart + 1;
            // "--" right after a delimiter closes the body
            if (afterStart < body.length && body[partStart] == 45 && body[afterStart] == 45) {
                break;
            }
            // The CRLF after an ordinary delimiter is skipped so the part begins at its first
            // header line. If the body ends right after a delimiter with no closing "--", the next
            // search fails and the part is reported unterminated.
            if (afterStart < body.length && body[partStart] == 13 && body[afterStart] == 10) {
                partStart += 2;
            }
            boundaryIndex = indexOf(body, delimiter, partStart);
            if (boundaryIndex < 0) {
                throw new MalformedRequestException("unterminated multipart part", 0);
            }
            int partEnd;
            // The CRLF in front of the next delimiter is framing, not value; partEnd moves back
            // over it only when both bytes really are CR and LF, e.g. hi\r\n--abc gives a value
            // ending at i.
            if (boundaryIndex >= 2) {
                partEnd = boundaryIndex - 2;
                if (body[partEnd] != 13 || body[boundaryIndex - 1] != 10) {
                    partEnd = boundaryIndex;
                }
            } else {
                partEnd = boundaryIndex;
            }
            byte[] headerEnd = CRLF_HEADER_END;
            // The header terminator must lie inside this part; one found only in a later part
            // means this part has no header block.
            int headerEndIndex = indexOf(body, headerEnd, partStart);
            if (headerEndIndex < 0 || headerEndIndex > partEnd) {
                throw new MalformedRequestException("part without header block", 0);
            }
            // Header lines are decoded with the header charset, while values are decoded later
            // with UTF-8.
            String partHead = new String(body, partStart, headerEndIndex - partStart, TextCharsets.HEADER_CHARSET);
            Iterator it3 = StringSearch.split(partHead, new String[]{"\r\n"}).iterator();
            Object disposition = null;
            while (true) {
                if (!it3.hasNext()) {
                    break;
                }
                Object next2 = it3.next();
                if (StringParsing.startsWith((String) next2, "content-disposition:", true)) {
                    disposition = next2;
                    break;
                }
            }
            String dispositionLine = (String) disposition;
            ValuePair field;
            // A part is kept only if it has a content-disposition line without filename=, so file
            // uploads never enter the map.
            if (dispositionLine != null && !StringSearch.contains(dispositionLine, "filename=", true)) {
                RegexMatch match = TextRegex.find(NAME_PATTERN, dispositionLine);
                if (match != null) {
                    if (match.groupValues == null) {
                        match.groupValues = new GroupValueList(match);
                    }
                    GroupValueList groups = match.groupValues;
                    Checks.checkNotNull(groups);
                    String name = (String) groups.get(1);
                    int valueStart = headerEndIndex + headerEnd.length;
                    // The value runs from just after the blank line to partEnd. When the blank
                    // line is directly followed by the next delimiter, both share one CRLF,
                    // valueStart lands two bytes past partEnd, and the value is empty instead of a
                    // negative length.
                    field = valueStart > partEnd ? new ValuePair(name, "") : new ValuePair(name, new String(body, valueStart, partEnd - valueStart, TextCharsets.UTF_8));
                } else {
                    field = null;
                }
            } else {
                field = null;
            }
            if (field != null) {
                // put replaces an earlier value stored under the same name.
                fields.put((String) field.first, (String) field.second);
            }
        }
        return fields;
    }

    /**
     * Naive search for needle in haystack starting at from; returns the match start or -1. An
     * empty needle matches at from itself. Example: finding ab in abcab from 1 fails at offsets 1
     * and 2 and then matches at 3.
     */
    public static int indexOf(byte[] haystack, byte[] needle, int from) {
        if (needle.length == 0) {
            return from;
        }
        int lastStart = haystack.length - needle.length;
        // When from is past the last place the needle could start there is no match; this also
        // keeps every haystack read in range.
        if (from <= lastStart) {
            outer:
            while (true) {
                int length = needle.length;
                int offset = 0;
                while (offset < length) {
                    if (haystack[from + offset] == needle[offset]) {
                        offset++;
                        continue;
                    }
                    if (from != lastStart) {
                        from++;
                        continue outer;
                    }
                    return -1;
                }
                return from;
            }
        }
        return -1;
    }

    /**
     * Reads one request: the head byte by byte, so no body byte is consumed early, then a body
     * sized by Content-Length. Returns the method, the path, a header map with lowercased names
     * and the body.
     */
    public static ParsedRequest readRequest(InputStream inputStream, int maxBodyBytes) throws IOException {
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        // Number of bytes of the "\r\n\r\n" terminator seen so far
        int terminatorState = 0;
        while (true) {
            int read = inputStream.read();
            if (read < 0) {
                throw new MalformedRequestException("EOF before header terminator", 0);
            }
            byteArrayOutputStream.write(read);
            // The cap counts every head byte including the terminator, so a head over 64 KiB is
            // refused before its end is ever seen.
            if (byteArrayOutputStream.size() > 65536) {
                throw new MalformedRequestException("header block over cap", 0);
            }
            // CR advances the match after 0 or 2 matched bytes and LF after 1 or 3; any other CR
            // restarts at 1 so CR CR LF still counts, and every other byte resets to 0. Example:
            // \r \r \n \r \n gives 1, 1, 2, 3, 4.
            if (read == 13 && (terminatorState == 0 || terminatorState == 2) || read == 10 && (terminatorState == 1 || terminatorState == 3)) {
                terminatorState++;
            } else if (read == 13) {
                terminatorState = 1;
            } else {
                terminatorState = 0;
            }
            if (terminatorState == 4) {
                byte[] headBytes = byteArrayOutputStream.toByteArray();
                Checks.checkNotNull(headBytes);
                Charset headerCharset = TextCharsets.HEADER_CHARSET;
                // The last four bytes are the terminator and are left out of the decoded head.
                String head = new String(headBytes, 0, headBytes.length - 4, headerCharset);
                Iterable headLines = StringSearch.split(head, new String[]{"\r\n"});
                ArrayList lines = new ArrayList();
                // Empty lines are dropped, so the first remaining line is taken as the request
                // line.
                for (Object line : headLines) {
                    if (((String) line).length() > 0) {
                        lines.add(line);
                    }
                }
                if (lines.isEmpty()) {
                    throw new MalformedRequestException("empty request head", 0);
                }
                // The request line is split on spaces and needs at least three pieces, e.g. POST
                // /hook HTTP/1.1; only the first two become method and path.
                List requestLine = StringSearch.split((CharSequence) lines.get(0), new String[]{" "});
                if (requestLine.size() < 3) {
                    throw new MalformedRequestException("bad request line: " + lines.get(0));
                }
                LinkedHashMap linkedHashMap = new LinkedHashMap();
                // Every line after the request line is a header; the zero and one cases only avoid
                // building a new list.
                int headerCount = lines.size() - 1;
                List headerLines;
                if (headerCount <= 0) {
                    headerLines = EmptyListValue.INSTANCE;
                } else if (headerCount == 1) {
                    headerLines = IntRangeUtils.listOf(ListAccess.last(lines));
                } else {
                    ArrayList rest = new ArrayList(headerCount);
                    int size = lines.size();
                    for (int index = 1; index < size; index++) {
                        rest.add(lines.get(index));
                    }
                    headerLines = rest;
                }
                for (String header : (List<String>) headerLines) {
                    // Each header splits at its first colon, so values may contain colons, e.g.
                    // Host: a:8646 gives the value a:8646. The name is trimmed and lowercased, and
                    // a repeated name keeps its last value.
                    int colon = StringSearch.indexOf(header, ':', 0, false, 6);
                    if (colon < 0) {
                        throw new MalformedRequestException("bad header line", 0);
                    }
                    String rawName = header.substring(0, colon);
                    Checks.checkExpression(rawName, "substring(...)");
                    String lowerCase = StringSearch.trim(rawName).toString().toLowerCase(Locale.ROOT);
                    Checks.checkExpression(lowerCase, "toLowerCase(...)");
                    String rawValue = header.substring(colon + 1);
                    Checks.checkExpression(rawValue, "substring(...)");
                    linkedHashMap.put(lowerCase, StringSearch.trim(rawValue).toString());
                }
                String contentLengthText = (String) linkedHashMap.get("content-length");
                Integer parsedLength;
                int contentLength;
                // A missing or non-numeric Content-Length means no body; a negative one is
                // rejected.
                if (contentLengthText != null && (parsedLength = StringParsing.toIntOrNull(contentLengthText)) != null) {
                    contentLength = parsedLength;
                } else {
                    contentLength = 0;
                }
                if (contentLength < 0) {
                    throw new MalformedRequestException("bad content-length", 0);
                }
                // The cap is checked before the buffer is allocated, so an oversized claim never
                // allocates.
                if (contentLength > maxBodyBytes) {
                    throw new PayloadTooLargeException("body " + contentLength + " > cap " + maxBodyBytes);
                }
                byte[] bodyBytes = new byte[contentLength];
                int chunk;
                // read may return fewer bytes than asked for; the loop keeps reading until the
                // buffer is full or the stream ends early.
                for (int offset = 0; offset < contentLength; offset += chunk) {
                    chunk = inputStream.read(bodyBytes, offset, contentLength - offset);
                    if (chunk < 0) {
                        throw new MalformedRequestException(HashHelpers.joinNumbers(offset, contentLength, "EOF mid-body at ", "/"));
                    }
                }
                return new ParsedRequest((String) requestLine.get(0), (String) requestLine.get(1), linkedHashMap, bodyBytes);
            }
        }
    }
}
