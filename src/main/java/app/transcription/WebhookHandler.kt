/*
 * Holds three untyped slots (first, second, third) whose meaning is fixed by the constructor that
 * built the instance, and each method casts the slots back to the types that constructor stored,
 * so calling a method on an instance built another way fails with ClassCastException. For the
 * webhook receiver, the three-argument constructor stores a Spool, a token-supplying function and
 * a clock function. handle() then checks the method and the token header, parses the multipart
 * body and appends the text to the spool. The Context constructor pairs a data store with a string
 * key, which getOrCreateToken, rotateToken and updateHosts read and write. The remaining methods
 * cover hit paths, change dispatch, locale caching, per-thread values, glyph and emoji scanning
 * and view-model lookup, and each relies on the slot types of its own constructor.
 */
@file:Suppress("UNCHECKED_CAST")

package app.transcription

import android.content.Context
import android.os.LocaleList
import android.util.SparseArray
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.stringPreferencesKey
import androidx.lifecycle.J_2
import androidx.lifecycle.M_2
import androidx.lifecycle.O_2
import androidx.lifecycle.Q_2
import androidx.lifecycle.T_2
import app.webhook.HttpRequest
import app.voice.HttpResponse
import app.webhook.MultipartException
import app.webhook.RequestHandler
import app.webhook.Spool
import app.webhook.parseMultipartFields
import app.webhook.webhookDataStore
import java.nio.ByteBuffer
import java.security.MessageDigest
import java.security.SecureRandom
import java.util.WeakHashMap
import java.util.concurrent.CancellationException
import java.util.concurrent.atomic.AtomicReference
import kotlin.reflect.KClass
import kotlinx.coroutines.flow.first

/**
 * Holder with three general-purpose slots whose meaning depends on the
 * constructor used: the webhook receiver (spool, token provider, clock),
 * the webhook token and hosts stores, and several UI helpers.
 */
class WebhookHandler : RequestHandler {
    /**
     * Set by the constructor: the clock function for the webhook receiver, the PreferenceFlow for
     * the Context variants, the main-thread value for variant 8, the lock object for the locale
     * cache, or the recorded snapshot for the state chain.
     */
    @JvmField
    var third: Any? = null

    /**
     * Set by the constructor: the token function, the preference key, the lock used by
     * setThreadValue, the cached locale result, the view-model factory, or the parent in the state
     * chain.
     */
    @JvmField
    var second: Any? = null

    /**
     * Set by the constructor: the Spool, the Context, the per-thread map reference, the last
     * LocaleList seen, the view-model store, or the watched state.
     */
    @JvmField
    var first: Any? = null

    /**
     * handle() expects first to be a Spool, second a () -> String? returning the current token or
     * null, and third a () -> Long used when the request has no usable recordedAt.
     */
    constructor(first: Any?, second: Any?, third: Any?) {
        this.first = first
        this.second = second
        this.third = third
    }

    /** Variant 2 backs the webhook token store; any other variant the hosts store. */
    constructor(context: Context, variant: Int) {
        when (variant) {
            2 -> {
                // Both variants keep the Context so the edit helpers can reach the matching data
                // store, and keep the key in second so reads and writes use the same entry.
                first = context
                second = stringPreferencesKey("webhook_token")
                third = PreferenceFlow(context.webhookDataStore.data, 1, this)
            }
            else -> {
                first = context
                second = stringPreferencesKey("hosts_json")
                third = PreferenceFlow(context.hostsDataStore.data, 0, this)
            }
        }
    }

    /**
     * Used by getViewModel: the store's map is looked up by key, the factory creates missing
     * instances, and the extras are copied for each creation.
     */
    constructor(store: T_2, factory: Q_2, extras: k1.b_2) {
        first = store
        second = factory
        third = extras
    }

    constructor(variant: Int) {
        when (variant) {
            7 -> {
                first = WeakHashMap<Any?, Any?>()
                second = WeakHashMap<Any?, Any?>()
                third = WeakHashMap<Any?, Any?>()
            }
            8 -> {
                // Variant 8 sets up per-thread storage: first holds the map that threadValue and
                // setThreadValue read, and second is the lock that setThreadValue synchronizes on.
                first = AtomicReference(O.g_2.a)
                second = Any()
            }
            13 -> second = A.n_2(19, this)
            else -> third = C0.a_2(4, false)
        }
    }

    /**
     * third captures state.h at construction, and hasChanged later compares the state's current
     * value against this snapshot by identity, then asks the parent.
     */
    constructor(state: C0.v_2, parent: WebhookHandler?) {
        first = state
        second = parent
        third = state.h
    }

    constructor()

    fun setSize(size: Long) {
        (third as b0.b_2).h.d = size
    }

    /** Removes the provider in [third] from the entries registered under the key in [second]. */
    fun unregister() {
        // The list is removed first and put back only if it still has entries, so removing the
        // last provider drops the key entirely; an unknown key changes nothing.
        val registry = first as P.k_2
        val entries = registry.c as MutableMap<Any?, Any?>
        val key = second as String
        val list = entries.remove(key) as MutableList<Any?>?
        list?.remove(third as Function0<*>)
        if (list != null && !list.isEmpty()) {
            (registry.c as MutableMap<Any?, Any?>)[key] = list
        }
    }

    /**
     * Rebuilds the per-pointer node map and records the path of [pointerInputNodes]
     * under [pointerId], reusing existing child nodes while they match.
     */
    fun addHitPath(pointerId: Long, pointerInputNodes: List<*>, prune: Boolean) {
        val root = second as i0.h_2
        val hitPointers = third as j.u_2
        // Clears the pointer map in place: the size is zeroed, control bytes are reset unless the
        // table is the shared empty one, every value is nulled, and the remaining growth is
        // recomputed from the capacity.
        hitPointers.e = 0
        val metadata = hitPointers.a
        if (metadata !== j.G_2.a) {
            F1.k_2.a0(metadata)
            val cleared = hitPointers.a
            val capacity = hitPointers.d
            val slot = capacity shr 3
            val word = cleared[slot]
            // Selects the byte at index capacity within the control words; for capacity 7 the word
            // is 0 and the shift is 56, so the top byte of word 0 is set to 0xFF.
            val mask = 255L shl ((capacity and 7) shl 3)
            cleared[slot] = word and mask.inv() or mask
        }
        val values = hitPointers.c
        F1.k_2.Z(0, hitPointers.d, null, values)
        hitPointers.f = j.G_2.c(hitPointers.d) - hitPointers.e
        val count = pointerInputNodes.size
        var parent: i0.h_2 = root
        // The path is matched against existing children only until the first miss; after that
        // every remaining node is new, so nothing deeper can match. For a path A,B,C where only A
        // exists under the root, A is reused, then B and C are created, with B attached under A.
        var merging = true
        for (index in 0 until count) {
            val modifierNode = pointerInputNodes[index] as S.n_2
            var node: i0.g_2? = null
            if (merging) {
                val children = parent.a
                val size = children.j
                var match: Any? = null
                if (size > 0) {
                    val content = children.h
                    var k = 0
                    do {
                        if ((content[k] as i0.g_2).b == modifierNode) {
                            match = content[k]
                            break
                        }
                        k++
                    } while (k < size)
                }
                node = match as i0.g_2?
                if (node != null) {
                    // Records the pointer on the reused node and appends the node to this
                    // pointer's list, creating the list and its slot the first time the id
                    // appears.
                    node.h = true
                    node.c.a(pointerId)
                    var nodes = hitPointers.e(pointerId)
                    if (nodes == null) {
                        nodes = j.y_2()
                        val slot = hitPointers.c(pointerId)
                        hitPointers.b[slot] = pointerId
                        hitPointers.c[slot] = nodes
                    }
                    (nodes as j.y_2).a(node)
                } else {
                    merging = false
                }
            }
            if (node == null) {
                node = i0.g_2(modifierNode)
                node.c.a(pointerId)
                var nodes = hitPointers.e(pointerId)
                if (nodes == null) {
                    nodes = j.y_2()
                    val slot = hitPointers.c(pointerId)
                    hitPointers.b[slot] = pointerId
                    hitPointers.c[slot] = nodes
                }
                (nodes as j.y_2).a(node)
                // The new node is attached under the current parent, so the next entry in the path
                // attaches beneath it.
                parent.a.b(node)
            }
            parent = node
        }
        // With prune set, every pointer stored in the map is visited, and each root child's i is
        // called with that id and its node list.
        if (prune) {
            val keys = hitPointers.b
            val slots = hitPointers.c
            val groups = hitPointers.a
            val lastGroup = groups.size - 2
            if (lastGroup >= 0) {
                var group = 0
                while (true) {
                    var word = groups[group]
                    // Skip groups whose slots are all empty or deleted.
                    if ((word.inv() shl 7 and word and -9187201950435737472L) != -9187201950435737472L) {
                        // Gives 8 for groups before lastGroup. At lastGroup, (0).inv() is -1, so
                        // ushr 31 yields 1 and only 7 slots are read.
                        val slotCount = 8 - ((group - lastGroup).inv() ushr 31)
                        for (offset in 0 until slotCount) {
                            // A control byte below 128 is treated as an occupied slot; the word is
                            // shifted right by one byte per slot to reach the next one.
                            if ((word and 0xffL) < 128L) {
                                val slot = (group shl 3) + offset
                                val id = keys[slot]
                                val nodes = slots[slot] as j.y_2
                                val children = root.a
                                val size = children.j
                                if (size > 0) {
                                    val content = children.h
                                    var k = 0
                                    do {
                                        (content[k] as i0.g_2).i(id, nodes)
                                        k++
                                    } while (k < size)
                                }
                            }
                            word = word shr 8
                        }
                        if (slotCount != 8) {
                            return
                        }
                    }
                    if (group == lastGroup) {
                        return
                    }
                    group++
                }
            }
        }
    }

    /** Dispatches [event] to every child of the root; true if any child handled it. */
    fun dispatchChanges(event: z.t_2, isInBounds: Boolean): Boolean {
        val root = second as i0.h_2
        val coordinates = first as m0.q_2
        // If the root rejects the event, no child is called and the result is false.
        if (!root.a(event.i as j.n_2, coordinates, event, isInBounds)) {
            return false
        }
        val children = root.a
        var dispatched = false
        val size = children.j
        if (size > 0) {
            val content = children.h
            var k = 0
            do {
                // The child call comes before ||, so every child runs even after one has returned
                // true.
                dispatched = (content[k] as i0.g_2).h(event, isInBounds) || dispatched
            } while (++k < size)
        }
        var handled = false
        // The child count is read again before the second pass, so this pass covers the children
        // present after the first one.
        val finalSize = children.j
        if (finalSize > 0) {
            val content = children.h
            var k = 0
            do {
                handled = (content[k] as i0.g_2).g(event) || handled
            } while (++k < finalSize)
        }
        // Runs after both passes over the children, whatever their results.
        root.c(event)
        return handled || dispatched
    }

    suspend fun dispatchPostFling(consumed: Long, available: Long): J0.o_2 {
        val node = first as h0.f_2?
        var parent: h0.f_2? = null
        // Without a node, or with node.t false, no parent is looked up and the result wraps 0.
        if (node != null && node.t) {
            parent = o0.f_2.k(node) as h0.f_2?
        }
        val result = if (parent == null) 0L else (parent.o(consumed, available) as J0.o_2).a
        return J0.o_2(result)
    }

    suspend fun dispatchPreFling(available: Long): J0.o_2 {
        val node = first as h0.f_2?
        var parent: h0.f_2? = null
        if (node != null && node.t) {
            parent = o0.f_2.k(node) as h0.f_2?
        }
        val result = if (parent == null) 0L else (parent.w(available) as J0.o_2).a
        return J0.o_2(result)
    }

    /** Returns the stored webhook token, creating one first if none is stored. */
    suspend fun getOrCreateToken(): String {
        (first as Context).webhookDataStore.edit { prefs ->
            val key = second as Preferences.Key<String>
            // The token is written only when absent inside the edit transaction, so repeated calls
            // keep the same token.
            if (prefs[key] == null) {
                prefs[key] = newToken()
            }
        }
        val prefs = (first as Context).webhookDataStore.data.first()
        // The non-null assertion relies on the edit above having stored a value under this key.
        return prefs[second as Preferences.Key<String>]!!
    }

    /** Value for the current thread; the main thread uses [third] directly. */
    fun threadValue(): Any? {
        val id = Thread.currentThread().id
        val value: Any?
        if (id == G.b_2.a) {
            value = third
        } else {
            // Reads the map without the lock that setThreadValue takes; a negative index means
            // this thread has no entry, which yields null.
            val map = (first as AtomicReference<O.f_2>).get()
            val index = map.a(id)
            value = if (index >= 0) map.c[index] else null
        }
        return value
    }

    fun getCanvas(): Z.q_2 {
        return (third as b0.b_2).h.c
    }

    /** Locale list for the current default locales, rebuilt only when they change. */
    fun currentLocales(): E0.b_2 {
        val locales = LocaleList.getDefault()
        val cached: E0.b_2?
        synchronized(third as C0.a_2) {
            cached = second as E0.b_2?
            if (cached == null || locales !== first as LocaleList?) {
                val size = locales.size()
                val list = ArrayList<E0.a_2>(size)
                for (index in 0 until size) {
                    list.add(E0.a_2(locales.get(index)))
                }
                val result = E0.b_2(list)
                first = locales
                second = result
                return result
            }
        }
        // This is reached only when cached was non-null and the locales were unchanged.
        return cached!!
    }

    fun getDensity(): J0.b_2 {
        return (third as b0.b_2).h.a
    }

    fun getGraphicsLayer(): c0.b_2 {
        return second as c0.b_2
    }

    fun getKeyboardActions(): x.V_2 {
        val actions = second as x.V_2?
        if (actions == null) {
            // A null second is reported as an uninitialized lateinit property rather than as a
            // cast failure.
            throw UninitializedPropertyAccessException("lateinit property keyboardActions has not been initialized")
        }
        return actions
    }

    fun getLayoutDirection(): J0.k_2 {
        return (third as b0.b_2).h.b
    }

    fun getSize(): Long {
        return (third as b0.b_2).h.d
    }

    @Suppress("UNUSED_VARIABLE")
    fun <T : O_2> getViewModel(modelClass: KClass<T>, key: String): T {
        val store = first as T_2
        val viewModels = store.a as LinkedHashMap<String, O_2?>
        val existing = viewModels[key]
        val factory = second as Q_2
        if (modelClass.isInstance(existing)) {
            // An existing instance of the requested class is returned as is; when the factory is
            // an M_2 with a non-null d, J_2.a is first called with the instance, the registry and
            // d.
            if (factory is M_2) {
                val viewModel = existing!!
                val lifecycle = factory.d
                if (lifecycle != null) {
                    val registry = factory.e!!
                    J_2.a(viewModel, registry, lifecycle)
                }
            }
            return existing as T
        }
        val extras = k1.c_2(third as k1.b_2)
        (extras.a as LinkedHashMap<Any?, Any?>)[m1.d_2.a] = key
        // The factory's creation methods are tried in the order c, b, a, moving to the next only
        // on AbstractMethodError.
        val viewModel: O_2 = try {
            factory.c(modelClass, extras)
        } catch (e: AbstractMethodError) {
            try {
                factory.b(modelClass.java, extras)
            } catch (e2: AbstractMethodError) {
                factory.a(modelClass.java)
            }
        }
        val previous = viewModels.put(key, viewModel)
        // An instance displaced under the same key has b() called on it.
        previous?.b()
        return viewModel as T
    }

    /**
     * Accepts a multipart POST carrying a `transcription` field (and an optional
     * `recordedAt` epoch) authenticated by the `x-widget-token` header, and
     * writes it to the spool.
     */
    override fun handle(request: HttpRequest): HttpResponse {
        if (request.method != "POST") {
            // Non-POST requests are rejected before the token function is called.
            return HttpResponse("POST only", 405)
        }
        // If the receiver has no token, every POST gets 500, even one without a header.
        val token = (second as () -> String?).invoke()
            ?: return HttpResponse("receiver has no token yet", 500)
        val headers = request.headers
        val presented = headers["x-widget-token"]
        // A missing header falls through to the 401 at the end, as does a mismatched one; tokens
        // of different lengths compare as not equal.
        if (presented != null) {
            val expectedBytes = token.toByteArray(Charsets.UTF_8)
            val presentedBytes = presented.toByteArray(Charsets.UTF_8)
            // Constant-time comparison of the tokens.
            if (MessageDigest.isEqual(expectedBytes, presentedBytes)) {
                val fields = try {
                    parseMultipartFields(headers["content-type"], request.body)
                } catch (e: MultipartException) {
                    return HttpResponse(e.message ?: "malformed multipart", 400)
                }
                // A missing or blank transcription is answered 200 and nothing is written.
                val text = fields["transcription"]?.trim() ?: ""
                if (text.isEmpty()) {
                    return HttpResponse("no transcription; ignored", 200)
                }
                // A missing or unparseable recordedAt, such as "abc", falls back to the clock in
                // third.
                val recordedAt = fields["recordedAt"]?.trim()?.toLongOrNull()
                    ?: (third as () -> Long).invoke()
                val entry = try {
                    (first as Spool).append(recordedAt, text)
                } catch (e: RuntimeException) {
                    // CancellationException is a RuntimeException, so it is rethrown here rather
                    // than being turned into a 500.
                    if (e is CancellationException) {
                        throw e
                    }
                    return HttpResponse("spool write failed: ${e.message}", 500)
                }
                return HttpResponse("{\"spooled\":true,\"msg-id\":\"" + entry.msgId + "\"}", 200)
            }
        }
        return HttpResponse("bad or missing x-widget-token", 401)
    }

    /** Checks whether the paint can draw [text] between [start] and [end], caching the answer in [metadata]. */
    fun hasGlyph(text: CharSequence, start: Int, end: Int, metadata: g1.y_2): Boolean {
        // The low two bits of metadata.c cache the answer: 0 means not yet checked, 1 no glyph, 2
        // has glyph; bit 4 is kept when the result is written.
        if ((metadata.c and 3) == 0) {
            val checker = third as g1.e_2
            val table = metadata.c()
            val offset = table.a(8)
            if (offset != 0) {
                // The value read here is not used.
                (table.k as ByteBuffer).getShort(offset + table.h)
            }
            // The builder is kept per thread and reset before use, so each call sees only the
            // characters from start up to end.
            val builders = g1.e_2.b as ThreadLocal<StringBuilder?>
            if (builders.get() == null) {
                builders.set(StringBuilder())
            }
            val builder = builders.get() as StringBuilder
            builder.setLength(0)
            var index = start
            while (index < end) {
                builder.append(text[index])
                index++
            }
            val paint = checker.a
            val string = builder.toString()
            val hasGlyph = R0.c_2.a(paint, string)
            val flags = metadata.c and 4
            // With c equal to 4 and a glyph found, c becomes 6, and later calls return true
            // without calling the paint check.
            metadata.c = if (hasGlyph) flags or 2 else flags or 1
        }
        return (metadata.c and 3) == 2
    }

    /** True unless the state still holds the recorded value and no parent reports a change. */
    fun hasChanged(): Boolean {
        // Recurses up the parent chain, and returns false only if this state and every ancestor
        // still hold their recorded values.
        if ((first as G.b1_2).value === third) {
            val parent = second as WebhookHandler?
            if (parent == null || !parent.hasChanged()) {
                return false
            }
        }
        return true
    }

    suspend fun updateHosts(transform: suspend (String?) -> String) {
        (first as Context).hostsDataStore.edit { prefs ->
            val key = second as Preferences.Key<String>
            // The transform receives the stored string, or null if there is none, and its result
            // replaces it inside the edit transaction.
            prefs[key] = transform(prefs[key])
        }
    }

    /**
     * Walks [text] from [start] to [end] and reports each emoji sequence found to
     * [callback], at most [maxCount] of them.
     */
    fun process(
        text: CharSequence,
        start: Int,
        end: Int,
        maxCount: Int,
        processAll: Boolean,
        callback: g1.r_2,
    ): Any? {
        // Matching starts from the root node of the table held by second and walks child nodes by
        // code point.
        val state = g1.u_2((second as U0.b_2).k as g1.x_2, false, null)
        var index = start
        var codePoint = Character.codePointAt(text, index)
        var found = 0
        var keepGoing = true
        var sequenceStart = index
        while (index < end && found < maxCount && keepGoing) {
            val children = (state.f as g1.x_2).a as SparseArray<*>?
            val next: g1.x_2? = if (children == null) {
                null
            } else {
                children.get(codePoint) as g1.x_2?
            }
            // 1: no match, 2: keep reading, 3: a sequence ended.
            val action: Int
            // Outside a match, a code point with a child node starts one with depth 1; one without
            // a child resets the state and counts as no match.
            if (state.b != 2) {
                if (next == null) {
                    state.c()
                    action = 1
                } else {
                    state.b = 2
                    state.f = next
                    state.d = 1
                    action = 2
                }
            } else if (next != null) {
                state.f = next
                state.d++
                action = 2
            } else if (codePoint == 65038) {
                state.c()
                action = 1
            } else if (codePoint != 65039) {
                val current = state.f as g1.x_2
                if (current.b != null) {
                    // A one-code-point match ends a sequence only if state.d() approves it; longer
                    // matches always end one when the node has a value.
                    if (state.d == 1) {
                        if (!state.d()) {
                            state.c()
                            action = 1
                        } else {
                            state.g = state.f as g1.x_2
                            state.c()
                            action = 3
                        }
                    } else {
                        state.g = current
                        state.c()
                        action = 3
                    }
                } else {
                    state.c()
                    action = 1
                }
            } else {
                action = 2
            }
            // The last code point is saved on the state before the action is applied.
            state.c = codePoint
            if (action != 1) {
                if (action == 2) {
                    index = Character.charCount(codePoint) + index
                    if (index < end) {
                        codePoint = Character.codePointAt(text, index)
                    }
                    continue
                }
                if (action != 3) {
                    continue
                }
                // found counts only the sequences passed to the callback, and a false return from
                // the callback stops the loop.
                if (processAll || !hasGlyph(text, sequenceStart, index, (state.g as g1.x_2).b)) {
                    keepGoing = callback.e(text, sequenceStart, index, (state.g as g1.x_2).b)
                    found++
                }
            } else {
                // On no match, scanning restarts one code point after sequenceStart; if a
                // surrogate pair sits at 0, index becomes 2.
                index = Character.charCount(Character.codePointAt(text, sequenceStart)) + sequenceStart
                if (index < end) {
                    codePoint = Character.codePointAt(text, index)
                }
            }
            // The next sequence begins where this step left index.
            sequenceStart = index
        }
        // A match still open when the text ends is reported under the same conditions as inside
        // the loop, but its callback result is ignored.
        if (state.b == 2 && (state.f as g1.x_2).b != null && (state.d > 1 || state.d()) && found < maxCount &&
            keepGoing && (processAll || !hasGlyph(text, sequenceStart, index, (state.f as g1.x_2).b))
        ) {
            callback.e(text, sequenceStart, index, (state.f as g1.x_2).b)
        }
        return callback.a()
    }

    /** Replaces the stored webhook token with a fresh one and returns it. */
    suspend fun rotateToken(): String {
        // The token is replaced unconditionally, and the returned value is the one generated
        // before the write.
        val token = newToken()
        (first as Context).webhookDataStore.edit { prefs ->
            prefs[second as Preferences.Key<String>] = token
        }
        return token
    }

    fun setThreadValue(value: Any?) {
        val id = Thread.currentThread().id
        if (id == G.b_2.a) {
            third = value
        } else {
            // Writers on other threads serialize on the lock in second; threadValue reads without
            // it.
            synchronized(second!!) {
                val map = (first as AtomicReference<O.f_2>).get()
                val index = map.a(id)
                if (index >= 0) {
                    // An existing entry for this thread is overwritten in place.
                    map.c[index] = value
                    return
                }
                (first as AtomicReference<O.f_2>).set(map.b(id, value))
            }
        }
    }

    fun setCanvas(canvas: Z.q_2) {
        (third as b0.b_2).h.c = canvas
    }

    fun setDensity(density: J0.b_2) {
        (third as b0.b_2).h.a = density
    }

    fun setGraphicsLayer(layer: c0.b_2) {
        second = layer
    }

    fun setLayoutDirection(direction: J0.k_2) {
        (third as b0.b_2).h.b = direction
    }

    companion object {
        /** 16 random bytes from [SecureRandom] as a hex string. */
        @JvmStatic
        fun newToken(): String {
            val bytes = ByteArray(16)
            SecureRandom().nextBytes(bytes)
            // Each byte formats as two hex digits, negative bytes included (-1 gives ff), so the
            // token is always 32 characters long.
            return bytes.joinToString("") { "%02x".format(it) }
        }
    }
}
