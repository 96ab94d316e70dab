/*
 * Builds the app's screens with androidx.compose and supplies assorted static helpers. The screen
 * functions (main, hosts, endpoints, gateways, thread view, cards, dialogs) take a G.r_2 composer
 * and a changed bit field, fold per-argument checks into a dirty value, and then either take the
 * skip branch or emit content. Last, they attach a restart lambda to the scope returned by
 * composer.t(). HostsScreen nests StarPickerDialog, PairFromPasteForm, TokenCard and
 * BatteryOptimizationCard, and GatewaysScreen shows either ThreadView or GatewayList. The other
 * helpers cover emoji fonts, font metadata, tracing, JSON setup, packed text ranges and index
 * searches; isTraceEnabled caches reflection in the static fields, and sneakyThrow rethrows
 * checked exceptions unchanged.
 */
package app.ui;

import B.n0_2;

import D.D_2;
import D.F_2;
import D.X0_2;
import D.Y0_2;
import D.Z0_2;
import D.h0_2;

import G.C_2;
import G.a0_2;
import G.b1_2;
import G.c1;
import G.g0_2;
import G.l0;
import G.s0_2;
import G.x0_2;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.content.pm.ResolveInfo;
import android.content.pm.Signature;
import android.os.Build;
import android.os.PowerManager;
import android.os.Trace;
import android.util.Log;
import android.view.View;

import androidx.compose.foundation.layout.LayoutWeightElement;
import androidx.compose.ui.platform.AndroidCompositionLocals_androidKt;
import androidx.lifecycle.HasDefaultViewModelProviderFactory;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelStoreOwner;

import components.DisposableEffectLambda;
import components.HomeState;
import components.ListContentLambda;

import connection.ConnectionManager;
import app.link.Connected;
import app.link.VoiceState;

import d2.Z_2;

import endpoints.Endpoint;
import endpoints.EndpointGroup;
import endpoints.EndpointHost;
import endpoints.EndpointStatus;
import endpoints.EndpointsViewModel;

import app.ui.c_2;
import app.ui.k_2;
import app.ui.v_2;
import app.ui.w_2;

import g2.U_2;

import gateways.Gateway;
import gateways.GatewaysViewModel;
import gateways.ThreadError;
import gateways.ThreadLoaded;
import gateways.ThreadLoading;
import gateways.ThreadState;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.MappedByteBuffer;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import p0.f0_2;
import p0.j0_2;

import q2.K_2;

import r.M_2;
import r.N_2;

import screens.BatteryCardRecomposeLambda;
import screens.BatteryResultLambda;
import screens.CardContentLambda;
import screens.ComposableLambdas;
import screens.DialogSlotLambda;
import app.hosts.EndpointCardContent;
import app.hosts.EndpointListContent;
import screens.HomeScreenContent;
import screens.HomeScreenRecomposeLambda;
import screens.HostListContent;
import screens.HostsViewModel;
import screens.MainScreenContent;
import screens.MainScreenEffect;
import screens.PairClickLambda;
import screens.RecomposeLambda;
import screens.ScreenState;
import screens.SingleArgRecomposeLambda;
import screens.StarPickerRecomposeLambda;
import screens.StarPickerState;
import screens.TextChangeLambda;
import screens.TextContentLambda;
import screens.ThreadViewRecomposeLambda;

import t.J_2;
import t.L_2;

import app.text.style.I_2;

// Utility class containing top-level helper functions
public abstract class UiUtils {
    /**
     * Cached value of Trace.TRACE_TAG_APP, read by reflection inside isTraceEnabled only once the
     * direct Trace.isEnabled() call has failed; it stays 0 until then.
     */
    public static long traceTagApp;
    /**
     * Cached handle to Trace.isTagEnabled(long). While it is null, isTraceEnabled first tries
     * Trace.isEnabled(); once it is set, that direct attempt is skipped on later calls.
     */
    public static Method isTagEnabledMethod;

    /**
     * Tests the point with inclusive bounds on all four edges: x must lie in [a_3, c] and y in [b,
     * d]. With a_3=0, b=0, c=10, d=5, the corner (10, 5) counts as inside, while (10.1, 5) does
     * not.
     */
    public static final boolean rectContains(Y.d_2 rect, float x, float y) {
        float left = rect.a_3;
        return x <= rect.c && left <= x && y <= rect.d && rect.b <= y;
    }

    /**
     * Returns a w_2 configuration built from a matching emoji font provider. It returns null when
     * no provider qualifies or when the provider's package cannot be found during the signature
     * lookup.
     */
    public static w_2 createEmojiCompatConfig(Context context) {
        // From API 28 on, a c_2 helper is used and older releases get the base C0.a_2, both built
        // with the same arguments; only the helper's i method is used below, to fetch the provider
        // package's signatures.
        C0.a_2 helper = Build.VERSION.SDK_INT >= 28 ? new c_2(19, false) : new C0.a_2(19, false);
        PackageManager packageManager = context.getPackageManager();
        a.a_2.q(packageManager, "Package manager required to locate emoji font provider");
        // Candidates come from resolving content providers for this action, and the resolved list
        // is scanned in the order the package manager returns it.
        Intent intent = new Intent("androidx.content.action.LOAD_EMOJI_FONT");
        int index = 0;
        Iterator<ResolveInfo> iterator = packageManager.queryIntentContentProviders(intent, 0).iterator();
        w_2 config;
        ProviderInfo info;
        // Looks for the first system-installed emoji font provider
        while (true) {
            boolean hasNext = iterator.hasNext();
            config = null;
            if (!hasNext) {
                // Running out of candidates leaves info null, which later leads to a null result
                // instead of an exception.
                info = null;
                break;
            }
            info = iterator.next().providerInfo;
            // A resolve entry without providerInfo is skipped rather than ending the search, so a
            // later entry can still match.
            if (info == null) {
                continue;
            }
            ApplicationInfo applicationInfo = info.applicationInfo;
            // Bit 1 of ApplicationInfo.flags is FLAG_SYSTEM, so a provider from a non-system app
            // is passed over even when it is listed first.
            if (applicationInfo != null && (applicationInfo.flags & 1) == 1) {
                break;
            }
        }
        U0.b_2 fontRequest;
        if (info != null) {
            try {
                String authority = info.authority;
                String packageName = info.packageName;
                // The bytes of every signature go into one list, and that list is wrapped as the
                // only element of the certificate list, so all signatures form a single
                // certificate set for the font request.
                Signature[] signatures = helper.i(packageManager, packageName);
                ArrayList list = new ArrayList<>();
                int length = signatures.length;
                for (; index < length; index++) {
                    list.add(signatures[index].toByteArray());
                }
                List certificates = Collections.singletonList(list);
                fontRequest = new U0.b_2(authority, packageName, "emojicompat-emoji-font", certificates);
            } catch (PackageManager.NameNotFoundException ex) {
                Log.wtf("emoji2.text.DefaultEmojiConfig", ex);
                fontRequest = null;
            }
        } else {
            fontRequest = null;
        }
        // config is still null at this point, so a missing request yields null; otherwise the
        // request is wrapped in v_2 together with the context, and that in w_2.
        return fontRequest != null ? new w_2(new v_2(context, fontRequest)) : config;
    }

    /**
     * Creates the model through its declared no-argument constructor; null as the varargs array
     * means no parameters. A missing constructor, an abstract class or an inaccessible constructor
     * becomes a RuntimeException that names the class. Anything else reaches the outer catch and
     * is rethrown unchanged through sneakyThrow, such as an InvocationTargetException from the
     * constructor body or a ClassCastException when the class is not a ViewModel.
     */
    public static ViewModel newViewModelInstance(Class modelClass) {
        try {
            try {
                Object instance = modelClass.getDeclaredConstructor(null).newInstance(null);
                return (ViewModel) instance;
            } catch (NoSuchMethodException ex) {
                throw new RuntimeException("Cannot create an instance of " + modelClass, ex);
            } catch (InstantiationException ex) {
                throw new RuntimeException("Cannot create an instance of " + modelClass, ex);
            } catch (IllegalAccessException ex) {
                throw new RuntimeException("Cannot create an instance of " + modelClass, ex);
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Keeps a remembered index in step with its key after items shift. A null key or a provider
     * whose c() is 0 returns the index untouched. Suppose d(3) no longer equals key: if d.c(key)
     * gives 5, the result is 5, and if d.c(key) gives -1, the original 3 is returned.
     */
    public static final int findIndexByKey(int index, Object key, s.j_2 itemProvider) {
        if (key != null && itemProvider.c() != 0) {
            // The index < c() guard avoids asking d for a position past the end, for example after
            // items were removed.
            if (index < itemProvider.c() && key.equals(itemProvider.d(index))) {
                return index;
            }
            int keyIndex = itemProvider.d.c(key);
            if (keyIndex != -1) {
                return keyIndex;
            }
        }
        return index;
    }

    public static final p1.f_2 findViewTreeOwner(View view) {
        return (p1.f_2) Z1.g_2.Q(Z1.g_2.S(Z1.g_2.R(view, p1.g_2.i), p1.g_2.j));
    }

    /**
     * The K_2 wrapper is made only when serializer.d().f() is false; a serializer whose descriptor
     * answers true comes back as the same object.
     */
    public static final m2.a_2 nullable(m2.a_2 serializer) {
        return !serializer.d().f() ? new K_2(serializer) : serializer;
    }

    /**
     * Reads the "input_seq" member of the turn object. An absent member gives null; a present one
     * goes through r2.m_2.f and then r2.m_2.g, whose result is returned as is, including null.
     */
    public static Long getInputSeq(r2.x_2 turn) {
        r2.l_2 element = (r2.l_2) turn.get("input_seq");
        return element != null ? r2.m_2.g(r2.m_2.f(element)) : null;
    }

    /**
     * Reports whether app tracing is on. The direct Trace.isEnabled() call is tried first while no
     * reflective handle is cached. On platforms where that method or class is missing, the error
     * is swallowed and the reflective path below is used instead.
     */
    public static boolean isTraceEnabled() {
        try {
            if (isTagEnabledMethod == null) {
                return Trace.isEnabled();
            }
        } catch (NoSuchMethodError | NoClassDefFoundError ignored) {}
        boolean enabled;
        try {
            // The tag and the method handle are looked up once and kept in the static fields. If
            // the field or method lookup throws, nothing is cached, so the next call tries the
            // lookup again.
            if (isTagEnabledMethod == null) {
                traceTagApp = Trace.class.getField("TRACE_TAG_APP").getLong(null);
                Class[] parameterTypes = {long.class};
                isTagEnabledMethod = Trace.class.getMethod("isTagEnabled", parameterTypes);
            }
            enabled = (Boolean) isTagEnabledMethod.invoke(null, traceTagApp);
        } catch (Exception ex) {
            // An exception thrown inside isTagEnabled itself is unwrapped: a runtime cause is
            // rethrown as is, and any other cause is wrapped in a RuntimeException. Only lookup
            // and access failures are logged and reported as false.
            if (ex instanceof InvocationTargetException) {
                Throwable cause = ex.getCause();
                if (cause instanceof RuntimeException) {
                    throw (RuntimeException) cause;
                }
                throw new RuntimeException(cause);
            }
            Log.v("Trace", "Unable to call isTagEnabled via reflection", ex);
            enabled = false;
        }
        return enabled;
    }

    // Dash, start, end, connector and other punctuation plus initial and final quotes
    public static boolean isPunctuation(int codePoint) {
        // Any other category returns false. For example, '(' is start punctuation and '_' is
        // connector punctuation, so both return true, while '+' (a math symbol), letters and
        // spaces return false.
        int type = Character.getType(codePoint);
        return type == 23 || type == 20 || type == 22 || type == 30 || type == 29 || type == 24 || type == 21;
    }

    /**
     * Locates the emoji metadata block inside a font file mapped into memory, reading from a
     * duplicate so the caller's buffer position is left untouched. The headers are read
     * big-endian. The table count sits after a 4-byte field, and a count above 100 is treated as a
     * malformed file.
     */
    public static h1.b_2 readMetadata(MappedByteBuffer mappedBuffer) {
        try {
            ByteBuffer buffer = mappedBuffer.duplicate();
            buffer.order(ByteOrder.BIG_ENDIAN);
            ((Buffer) buffer).position(buffer.position() + 4);
            int tableCount = buffer.getShort() & 0xffff;
            if (tableCount > 100) {
                throw new IOException("Cannot read metadata.");
            }
            ((Buffer) buffer).position(buffer.position() + 6);
            // After the extra 6 bytes are skipped, the buffer sits at the first table record, 12
            // bytes into the file.
            int entryIndex = 0;
            int tableIndex = 0;
            long metaOffset;
            while (true) {
                if (tableIndex >= tableCount) {
                    // -1 marks that none of the tableCount records carried the wanted tag.
                    metaOffset = -1L;
                    break;
                }
                // Each 16-byte record is read as a tag, a skipped 4-byte field, a 32-bit offset
                // read as unsigned, and another skipped 4-byte field, so a non-matching record
                // advances exactly one record.
                int tag = buffer.getInt();
                ((Buffer) buffer).position(buffer.position() + 4);
                metaOffset = buffer.getInt() & 0xffffffffL;
                ((Buffer) buffer).position(buffer.position() + 4);
                // 'meta' table
                if (1835365473 == tag) {
                    break;
                }
                tableIndex++;
            }
            if (metaOffset != -1L) {
                // Moving by the offset minus the current position lands on the table start,
                // because the offset counts from the file start. The 12 bytes after that are
                // skipped to reach the entry count.
                int skip = (int) (metaOffset - buffer.position());
                ((Buffer) buffer).position(buffer.position() + skip);
                ((Buffer) buffer).position(buffer.position() + 12);
                long entryCount = buffer.getInt() & 0xffffffffL;
                while (entryIndex < entryCount) {
                    // Each 12-byte entry holds a tag, a data offset relative to the table start,
                    // and a length that is read and ignored; entries with other tags are passed
                    // over one by one.
                    int tag = buffer.getInt();
                    long dataOffset = buffer.getInt() & 0xffffffffL;
                    buffer.getInt();
                    // 'Emji' or 'emji' entry
                    if (1164798569 != tag && 1701669481 != tag) {
                        entryIndex++;
                        continue;
                    }
                    ((Buffer) buffer).position((int) (dataOffset + metaOffset));
                    // The position is now the entry's data offset plus the table offset; for
                    // example, a table at 4000 and an entry offset of 64 give 4064.
                    h1.b_2 metadata = new h1.b_2(2);
                    // The data block is little-endian, unlike the font headers, so the byte order
                    // has to be switched before the root offset is read.
                    buffer.order(ByteOrder.LITTLE_ENDIAN);
                    // The root offset is read without moving the position. With position 200, a
                    // root offset of 16 and the int 8 stored at 216, h becomes 216, i becomes 208,
                    // and j holds the short read at 208.
                    int rootOffset = buffer.getInt(buffer.position());
                    int tablePosition = buffer.position() + rootOffset;
                    metadata.k = buffer;
                    metadata.h = tablePosition;
                    int vtablePosition = metadata.i = tablePosition - buffer.getInt(tablePosition);
                    metadata.j = ((ByteBuffer) metadata.k).getShort(vtablePosition);
                    return metadata;
                }
            }
            // Reached when there is no 'meta' record or none of its entries has a matching tag.
            // The IOException passes through the catch below and leaves through sneakyThrow
            // without being wrapped.
            throw new IOException("Cannot read metadata.");
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Gathers sequence numbers from a turn object: the input sequence first, if present, then at
     * most one per element of "entries", in array order. Duplicates are kept and entries without a
     * usable seq add nothing. For input_seq 4 and two entries whose picked values hold seq 5 and
     * 7, the result is [4, 5, 7].
     */
    public static ArrayList collectSeqs(r2.x_2 turn) {
        ArrayList seqs = new ArrayList<>();
        Number inputSeq = getInputSeq(turn);
        if (inputSeq != null) {
            seqs.add(Long.valueOf(inputSeq.longValue()));
        }
        r2.l_2 entries = (r2.l_2) turn.get("entries");
        if (entries != null) {
            for (r2.l_2 entry : (List<r2.l_2>) r2.m_2.d(entries).h) {
                // The entry is read as an object, and the value F1.m_2.t0 picks from its values
                // must itself hold "seq"; when t0 yields null, the entry is skipped.
                r2.l_2 firstValue = (r2.l_2) F1.m_2.t0((Iterable) r2.m_2.e(entry).h.values());
                r2.x_2 entryObject;
                if (firstValue != null) {
                    entryObject = r2.m_2.e(firstValue);
                } else {
                    entryObject = null;
                }
                if (entryObject != null) {
                    r2.l_2 seqElement = (r2.l_2) entryObject.get("seq");
                    if (seqElement != null) {
                        Number seq = r2.m_2.g(r2.m_2.f(seqElement));
                        if (seq != null) {
                            seqs.add(Long.valueOf(seq.longValue()));
                        }
                    }
                }
            }
        }
        return seqs;
    }

    /**
     * Stores the owner as a view tag under a fixed resource key, replacing any owner stored before
     * under that key.
     */
    public static final void setViewTreeOwner(View view, p1.f_2 owner) {
        view.setTag(2131034197, owner);
    }

    /**
     * Calls the block directly with receiver and coroutine, and returns either a value or the
     * COROUTINE_SUSPENDED marker. A throwable from the block is not rethrown at once: it is
     * wrapped in d2.q_2 and handed to coroutine.X like a normal result.
     */
    public static final Object startUndispatchedOrReturn(i2.q_2 coroutine, i2.q_2 receiver, R1.e_2 block) {
        try {
            Object result;
            try {
                result = block.g(receiver, coroutine);
            } catch (Throwable ex) {
                result = new d2.q_2(ex, false);
            }
            Object returnValue = J1.a_2.COROUTINE_SUSPENDED;
            // Only a result other than the suspension marker reaches X. If X returns d2.z_2.e, the
            // marker is returned; a d2.q_2 state rethrows its stored exception; any other state is
            // passed through d2.z_2.w and returned.
            if (result != returnValue) {
                Object state = coroutine.X(result);
                if (state != d2.z_2.e) {
                    if (state instanceof d2.q_2) {
                        throw ((d2.q_2) state).a;
                    }
                    returnValue = d2.z_2.w(state);
                }
            }
            return returnValue;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Builds the main screen around three remembered states (selected tab, pending text, overlay)
     * plus the current value of textFlow. MainScreenEffect is rebuilt when the text state, the
     * pending text or onConsumed changes. changed carries two bits per argument: bits 1–2 for
     * textFlow and bits 4–5 for onConsumed; bit 0 is tested separately.
     */
    public static final void MainScreen(U_2 textFlow, R1.a_2 onConsumed, G.r_2 composer, int changed) {
        composer.W(1111178471);
        int dirty;
        // When textFlow's two bits are zero, the composer is asked through i and 4 (changed) or 2
        // (unchanged) is or-ed in; otherwise the caller's bits are kept. onConsumed follows the
        // same scheme with 32 or 16.
        if ((changed & 6) == 0) {
            dirty = (composer.i(textFlow) ? 4 : 2) | changed;
        } else {
            dirty = changed;
        }
        int dirtyFlags = (changed & 0x30) == 0 ? dirty | (composer.i(onConsumed) ? 32 : 16) : dirty;
        // 0x13 keeps bit 0 and the low bit of each argument pair. 18 is 2 | 16, the value written
        // when neither argument changed, and only then, with composer.A() true, is the body
        // replaced by the call to P.
        if ((dirtyFlags & 0x13) == 18 && composer.A()) {
            composer.P();
        } else {
            composer.R();
            a0_2 empty = G.m_2.a;
            // With bit 0 of changed set and composer.z() false, P is called between R and s;
            // otherwise s follows R directly.
            if ((changed & 1) != 0 && !composer.z()) {
                composer.P();
            }
            composer.s();
            Object[] tabInputs = new Object[0];
            composer.U(929830730);
            // Each r2.n_2 factory is built once: K is compared with the sentinel G.m_2.a, and only
            // on a match is a new factory created and handed to e0. Later runs reuse the instance
            // that K returns.
            Object tabInit = composer.K();
            if (tabInit == empty) {
                tabInit = new r2.n_2(5);
                composer.e0(tabInit);
            }
            R1.a_2 tabFactory = (R1.a_2) tabInit;
            composer.r(false);
            // a.a_2.I gets an empty input array, no saver and the cached factory. Its result is
            // cast to l0 here and to g0_2 for the text and overlay states.
            l0 selectedTab = (l0) a.a_2.I(tabInputs, null, tabFactory, composer, 3072, 6);
            Object[] textInputs = new Object[0];
            composer.U(929832851);
            Object textInit = composer.K();
            if (textInit == empty) {
                textInit = new r2.n_2(6);
                composer.e0(textInit);
            }
            R1.a_2 textFactory = (R1.a_2) textInit;
            composer.r(false);
            g0_2 pendingText = (g0_2) a.a_2.I(textInputs, null, textFactory, composer, 3072, 6);
            // dirtyFlags & 0xe forwards only textFlow's bits to G.d_2.w. The string is read once
            // so the same value goes to G.d_2.f together with the effect.
            g0_2 textState = G.d_2.w(textFlow, composer, dirtyFlags & 0xe);
            String value = (String) textState.getValue();
            composer.U(929838874);
            // (dirtyFlags & 0x70) == 32 holds when onConsumed was recorded as changed. Together
            // with the two state checks, it decides whether a new MainScreenEffect replaces the
            // cached one, so the effect does not keep an outdated callback.
            boolean inputsChanged = composer.g(textState) | composer.g(pendingText) | (dirtyFlags & 0x70) == 32;
            Object cachedEffect = composer.K();
            if (inputsChanged || cachedEffect == empty) {
                cachedEffect = new MainScreenEffect(textState, onConsumed, pendingText, null);
                composer.e0(cachedEffect);
            }
            R1.e_2 effect = (R1.e_2) cachedEffect;
            composer.r(false);
            G.d_2.f(composer, effect, value);
            Object[] overlayInputs = new Object[0];
            composer.U(929848403);
            Object overlayInit = composer.K();
            if (overlayInit == empty) {
                overlayInit = new r2.n_2(8);
                composer.e0(overlayInit);
            }
            R1.a_2 overlayFactory = (R1.a_2) overlayInit;
            composer.r(false);
            g0_2 overlayState = (g0_2) a.a_2.I(overlayInputs, null, overlayFactory, composer, 3072, 6);
            // MainScreenContent receives pendingText, overlayState and selectedTab in that order,
            // which must match its constructor.
            D.U_2.a(null, null, null, O.g_2.b(-1918180165, new MainScreenContent(pendingText, overlayState, selectedTab), composer),
                    composer, 3072);
        }
        // A non-null scope receives a RecomposeLambda holding the original changed bits, the
        // number 6 and both arguments.
        x0_2 scope = composer.t();
        if (scope != null) {
            scope.d = new RecomposeLambda(changed, 6, textFlow, onConsumed);
        }
    }

    /**
     * Shows a card about battery optimisation exemption. The card content gets an activity-result
     * launcher, the context and the exemption state, while BatteryResultLambda, built from the
     * power manager, the context and the same state, is the result callback wired into the
     * registration.
     */
    public static final void BatteryOptimizationCard(int changed, G.r_2 composer) {
        composer.W(412119733);
        // changed has no per-argument bits here, so only a zero value together with composer.A()
        // allows the skip branch.
        if (changed == 0 && composer.A()) {
            composer.P();
        } else {
            c1 localContext = AndroidCompositionLocals_androidKt.b;
            Context context = (Context) composer.l(localContext);
            PowerManager powerManager = context.getSystemService(PowerManager.class);
            composer.U(-1899129011);
            Object cachedState = composer.K();
            a0_2 empty = G.m_2.a;
            // The exemption state is computed once and then cached. A missing PowerManager counts
            // as already ignoring optimisations, so the initial value is true in that case.
            if (cachedState == empty) {
                cachedState = G.d_2.M(powerManager != null
                        ? powerManager.isIgnoringBatteryOptimizations(context.getPackageName()) : true, a0_2.m);
                composer.e0(cachedState);
            }
            g0_2 ignoringState = (g0_2) cachedState;
            composer.r(false);
            f.a_2 contract = new f.a_2(1);
            composer.U(-1899119331);
            // The result callback is rebuilt when either the PowerManager or the context object
            // differs from the previous run.
            boolean inputsChanged = composer.i(powerManager) | composer.i(context);
            Object cachedCallback = composer.K();
            if (inputsChanged || cachedCallback == empty) {
                cachedCallback = new BatteryResultLambda(powerManager, context, ignoringState, 0);
                composer.e0(cachedCallback);
            }
            R1.c_2 onResult = (R1.c_2) cachedCallback;
            composer.r(false);
            composer.V(-1408504823);
            G.d_2.P(contract, composer);
            g0_2 currentOnResult = G.d_2.P(onResult, composer);
            // The key comes from a.a_2.I with no inputs. The registry owner is first read from the
            // c.g_2.a local, and the context chain is searched only when that read gives null.
            String key = (String) a.a_2.I(new Object[0], null, c.b_2.i, composer, 3072, 6);
            C_2 localRegistryOwner = c.g_2.a;
            composer.V(1418020823);
            e.i_2 registryOwner = (e.i_2) composer.l(c.g_2.a);
            if (registryOwner == null) {
                Context current = (Context) composer.l(localContext);
                // Unwraps the context until a registry owner is found
                while (true) {
                    // Wrappers that are not owners are unwrapped through getBaseContext. A context
                    // that is not a wrapper ends the search with null, which leads to the
                    // IllegalStateException below.
                    if (current instanceof ContextWrapper) {
                        if (!(current instanceof e.i_2)) {
                            current = ((ContextWrapper) current).getBaseContext();
                            continue;
                        }
                    } else {
                        current = null;
                    }
                    registryOwner = (e.i_2) current;
                    break;
                }
            }
            composer.r(false);
            if (registryOwner == null) {
                throw new IllegalStateException("No ActivityResultRegistryOwner was provided via LocalActivityResultRegistryOwner");
            }
            // The owner must also be a b.m_2, because the registry is read from its p field; any
            // other owner type fails this cast.
            b.m_2 activity = (b.m_2) registryOwner;
            composer.V(-1672765924);
            Object cachedHolder = composer.K();
            if (cachedHolder == empty) {
                cachedHolder = new c.a_2();
                composer.e0(cachedHolder);
            }
            c.a_2 launcherHolder = (c.a_2) cachedHolder;
            composer.r(false);
            composer.V(-1672765850);
            Object cachedLauncher = composer.K();
            if (cachedLauncher == empty) {
                cachedLauncher = new c.i_2(launcherHolder);
                composer.e0(cachedLauncher);
            }
            c.i_2 launcher = (c.i_2) cachedLauncher;
            composer.r(false);
            composer.V(-1672765582);
            boolean holderChanged = composer.g(launcherHolder);
            b.k_2 registry = activity.p;
            // The M0.g_2 registration is rebuilt when the holder, the registry, the key, the
            // contract or the callback state differs. It shares launcherHolder with the launcher
            // built just above.
            boolean registrationChanged = holderChanged | composer.g(registry) | composer.g(key) | composer.g(contract)
                    | composer.g(currentOnResult);
            Object cachedRegistration = composer.K();
            f.a_2 currentContract;
            if (!registrationChanged && cachedRegistration != empty) {
                currentContract = contract;
            } else {
                cachedRegistration = new M0.g_2(launcherHolder, registry, key, currentContract = contract, currentOnResult);
                composer.e0(cachedRegistration);
            }
            R1.c_2 registration = (R1.c_2) cachedRegistration;
            composer.r(false);
            boolean registryChanged = composer.g(registry);
            boolean effectChanged = composer.g(key) | registryChanged | composer.g(currentContract);
            Object cachedEffect = composer.K();
            // The G.K_2 effect wrapping the registration is rebuilt only when the key, the
            // registry or the contract changes; a change of the callback state alone does not
            // rebuild it.
            if (effectChanged || cachedEffect == empty) {
                cachedEffect = new G.K_2(registration);
                composer.e0(cachedEffect);
            }
            G.K_2 disposableEffect = (G.K_2) cachedEffect;
            composer.r(false);
            D.l0.d(androidx.compose.foundation.layout.b_2.a, null, null, null, null,
                    O.g_2.b(556853159, new CardContentLambda(launcher, context, ignoringState), composer), composer, 196614, 30);
        }
        x0_2 scope = composer.t();
        if (scope != null) {
            scope.d = new BatteryCardRecomposeLambda(changed);
        }
    }

    /**
     * Shows the endpoint hosts of an EndpointsViewModel: a refresh button with an optional error
     * line, then either an empty-list hint or the list. Bits 1–2 of changed describe
     * onOpenEndpoint and bits 4–5 the model.
     */
    public static final void EndpointsScreen(R1.c_2 onOpenEndpoint, EndpointsViewModel viewModel, G.r_2 composer, int changed) {
        composer.W(975311988);
        int dirty;
        if ((changed & 6) == 0) {
            dirty = (composer.i(onOpenEndpoint) ? 4 : 2) | changed;
        } else {
            dirty = changed;
        }
        // The model argument never enters the skip decision: when its bits are unset, 16
        // (unchanged) is or-ed in, so skipping depends on onOpenEndpoint and composer.A().
        int dirtyFlags = (changed & 0x30) == 0 ? dirty | 0x10 : dirty;
        EndpointsViewModel model;
        if ((dirtyFlags & 0x13) == 18 && composer.A()) {
            composer.P();
            model = viewModel;
        } else {
            composer.R();
            int finalFlags;
            // Within this branch, the caller's viewModel is kept only when bit 0 of changed is set
            // and composer.z() is false. In every other case a model is fetched for the
            // ViewModelStoreOwner and the argument is ignored. Both paths clear the model bits
            // (0x70) in finalFlags.
            if ((changed & 1) != 0 && !composer.z()) {
                composer.P();
                model = viewModel;
                finalFlags = dirtyFlags & ~0x70;
            } else {
                composer.V(1729797275);
                ViewModelStoreOwner owner = l1.b_2.a(composer);
                // Without a store owner, no model can be obtained and the function throws.
                if (owner == null) {
                    throw new IllegalStateException("No ViewModelStoreOwner was provided via LocalViewModelStoreOwner");
                }
                // An owner that implements HasDefaultViewModelProviderFactory must also be a
                // b.m_2, whose e() supplies the extras; other owners use k1.a_2.b.
                k1.b_2 extras = owner instanceof HasDefaultViewModelProviderFactory
                        ? ((b.m_2) (HasDefaultViewModelProviderFactory) owner).e() : k1.a_2.b;
                ViewModel created = g0.f_2.L(S1.v_2.a(EndpointsViewModel.class), owner, null, null, extras, composer);
                composer.r(false);
                model = (EndpointsViewModel) created;
                finalFlags = dirtyFlags & ~0x70;
            }
            composer.s();
            // hosts, refreshing and error are each turned into a state through G.d_2.w before the
            // layout, and the body below reads their current values.
            b1_2 hosts = G.d_2.w(model.hosts, composer, 0);
            b1_2 refreshing = G.d_2.w(model.refreshing, composer, 0);
            b1_2 error = G.d_2.w(model.error, composer, 0);
            E1.z_2 unit = E1.z_2.a;
            composer.U(309158707);
            boolean modelChanged = composer.i(model);
            Object cachedEffect = composer.K();
            a0_2 empty = G.m_2.a;
            // The DisposableEffectLambda is recreated only for a different model instance.
            if (modelChanged || cachedEffect == empty) {
                cachedEffect = new DisposableEffectLambda(6, model);
                composer.e0(cachedEffect);
            }
            R1.c_2 effect = (R1.c_2) cachedEffect;
            composer.r(false);
            G.d_2.c(unit, effect, composer);
            S.l_2 baseModifier = S.l_2.b;
            S.o_2 columnModifier = androidx.compose.foundation.layout.a_2.g(androidx.compose.foundation.layout.b_2.b, 16);
            r.b_2 arrangement = r.j_2.a;
            float spacing = 12;
            r.s_2 columnPolicy = r.q_2.a(new r.g_2(spacing), S.b_2.t, composer, 6);
            int columnHash = composer.P;
            s0_2 columnLocals = composer.n();
            S.o_2 columnMaterialized = S.a_2.d(composer, columnModifier);
            o0.n_2 nodeFactory = o0.i_2.b;
            // The applier type is checked once and reused for the row below; with any other
            // applier, execution does not get past this check.
            boolean validApplier = composer.a_3 instanceof G.e_2;
            if (!validApplier) {
                G.d_2.I();
                throw null;
            }
            composer.Y();
            // O_3 decides between m(nodeFactory) and h0(). Then the measure policy, the locals and
            // the modifier are passed to G.d_2.T in that order.
            if (composer.O_3) {
                composer.m(nodeFactory);
            } else {
                composer.h0();
            }
            o0.h_2 setMeasurePolicy = o0.i_2.e;
            G.d_2.T(composer, setMeasurePolicy, columnPolicy);
            o0.h_2 setLocals = o0.i_2.d;
            G.d_2.T(composer, setLocals, columnLocals);
            o0.h_2 setHash = o0.i_2.f;
            // The hash goes through A.q_2.n only when O_3 is true or K returns something other
            // than columnHash.
            if (composer.O_3 || !S1.j_2.a(composer.K(), columnHash)) {
                A.q_2.n(columnHash, composer, columnHash, setHash);
            }
            o0.h_2 setModifier = o0.i_2.c;
            G.d_2.T(composer, setModifier, columnMaterialized);
            float rowSpacing = 8;
            N_2 rowPolicy = M_2.a(new r.g_2(rowSpacing), S.b_2.q, composer, 6);
            int rowHash = composer.P;
            s0_2 rowLocals = composer.n();
            S.o_2 rowMaterialized = S.a_2.d(composer, baseModifier);
            if (!validApplier) {
                G.d_2.I();
                throw null;
            }
            composer.Y();
            if (composer.O_3) {
                composer.m(nodeFactory);
            } else {
                composer.h0();
            }
            G.d_2.T(composer, setMeasurePolicy, rowPolicy);
            G.d_2.T(composer, setLocals, rowLocals);
            if (composer.O_3 || !S1.j_2.a(composer.K(), rowHash)) {
                A.q_2.n(rowHash, composer, rowHash, setHash);
            }
            G.d_2.T(composer, setModifier, rowMaterialized);
            composer.U(103017390);
            boolean modelChangedForRefresh = composer.i(model);
            Object cachedRefresh = composer.K();
            if (modelChangedForRefresh || cachedRefresh == empty) {
                cachedRefresh = new n0_2(0, model, EndpointsViewModel.class, "refresh", "refresh()V", 0, 9);
                composer.e0(cachedRefresh);
            }
            S1.h_2 refreshReference = (S1.h_2) cachedRefresh;
            composer.r(false);
            // The refresh button is enabled only while refreshing is false, and its text lambda
            // reads the same refreshing state.
            D.l0.b((R1.a_2) refreshReference, null, !(Boolean) refreshing.getValue(), null, null, null, null, null, null,
                    O.g_2.b(-317154838, new TextContentLambda(0, refreshing), composer), composer, 805306368, 506);
            composer.U(103021819);
            // The error line appears only for a non-null error, and the spacing value 12 is reused
            // as its padding argument.
            if ((String) error.getValue() != null) {
                String value = (String) error.getValue();
                String message = value == null ? "" : value;
                I_2 style = ((Y0_2) composer.l(Z0_2.a)).l;
                X0_2.b(message, androidx.compose.foundation.layout.a_2.j(baseModifier, 0.0F, spacing, 0.0F, 13), 0L, 0L, null,
                        null, null, 0L, null, null, 0L, 0, false, 0, 0, null, style, composer, 48, 0, 65532);
            }
            composer.r(false);
            composer.r(true);
            if (((List) hosts.getValue()).isEmpty()) {
                composer.U(400310517);
                X0_2.b("No endpoints. Pair a host and refresh.", null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0,
                        false, 0, 0, null, ((Y0_2) composer.l(Z0_2.a)).k, composer, 6, 0, 65534);
                composer.r(false);
            } else {
                composer.U(400505383);
                r.g_2 itemSpacing = new r.g_2(rowSpacing);
                composer.U(-1511093168);
                // (finalFlags & 0xe) == 4 means onOpenEndpoint was recorded as changed; that, or a
                // different hosts state, rebuilds the list content.
                boolean contentChanged = composer.g(hosts) | (finalFlags & 0xe) == 4;
                Object cachedContent = composer.K();
                if (contentChanged || cachedContent == empty) {
                    cachedContent = new ListContentLambda(hosts, 6, onOpenEndpoint);
                    composer.e0(cachedContent);
                }
                R1.c_2 content = (R1.c_2) cachedContent;
                composer.r(false);
                k_2.D(null, null, null, false, itemSpacing, null, null, false, content, composer, 24576, 239);
                composer.r(false);
            }
            composer.r(true);
        }
        x0_2 scope = composer.t();
        if (scope != null) {
            // The restart lambda holds model, the instance resolved above, rather than the
            // viewModel argument.
            scope.d = new RecomposeLambda(changed, 0, onOpenEndpoint, model);
        }
    }

    /**
     * Lists paired gateways under a "Gateways" title, or shows a hint when the list is empty. Bits
     * 1–2 of changed describe gateways and bits 4–5 onOpenGateway.
     */
    public static final void GatewayList(List gateways, R1.c_2 onOpenGateway, G.r_2 composer, int changed) {
        composer.W(-1461104208);
        int dirty;
        if ((changed & 6) == 0) {
            dirty = (composer.i(gateways) ? 4 : 2) | changed;
        } else {
            dirty = changed;
        }
        int dirtyFlags = (changed & 0x30) == 0 ? dirty | (composer.i(onOpenGateway) ? 32 : 16) : dirty;
        if ((dirtyFlags & 0x13) == 18 && composer.A()) {
            composer.P();
        } else {
            S.o_2 columnModifier = androidx.compose.foundation.layout.a_2.g(androidx.compose.foundation.layout.b_2.b, 16);
            r.b_2 arrangement = r.j_2.a;
            r.s_2 columnPolicy = r.q_2.a(new r.g_2(12), S.b_2.t, composer, 6);
            int columnHash = composer.P;
            s0_2 columnLocals = composer.n();
            S.o_2 columnMaterialized = S.a_2.d(composer, columnModifier);
            o0.n_2 nodeFactory = o0.i_2.b;
            if (!(composer.a_3 instanceof G.e_2)) {
                G.d_2.I();
                throw null;
            }
            composer.Y();
            if (composer.O_3) {
                composer.m(nodeFactory);
            } else {
                composer.h0();
            }
            G.d_2.T(composer, o0.i_2.e, columnPolicy);
            G.d_2.T(composer, o0.i_2.d, columnLocals);
            o0.h_2 setHash = o0.i_2.f;
            if (composer.O_3 || !S1.j_2.a(composer.K(), columnHash)) {
                A.q_2.n(columnHash, composer, columnHash, setHash);
            }
            G.d_2.T(composer, o0.i_2.c, columnMaterialized);
            c1 localTypography = Z0_2.a;
            X0_2.b("Gateways", null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null,
                    ((Y0_2) composer.l(localTypography)).h, composer, 6, 0, 65534);
            if (gateways.isEmpty()) {
                composer.U(2047063356);
                X0_2.b("No gateways paired. Pair a host on the Hosts tab.", null, 0L, 0L, null, null, null, 0L, null,
                        null, 0L, 0, false, 0, 0, null, ((Y0_2) composer.l(localTypography)).k, composer, 6, 0, 65534);
                composer.r(false);
            } else {
                composer.U(2047266747);
                r.g_2 itemSpacing = new r.g_2(8);
                composer.U(343137842);
                // The list content is rebuilt when the gateways list differs according to
                // composer.i or when onOpenGateway was recorded as changed (its bits equal 32).
                boolean contentChanged = composer.i(gateways) | (dirtyFlags & 0x70) == 32;
                Object cachedContent = composer.K();
                if (contentChanged || cachedContent == G.m_2.a) {
                    cachedContent = new ListContentLambda(gateways, 4, onOpenGateway);
                    composer.e0(cachedContent);
                }
                R1.c_2 content = (R1.c_2) cachedContent;
                composer.r(false);
                k_2.D(null, null, null, false, itemSpacing, null, null, false, content, composer, 24576, 239);
                composer.r(false);
            }
            composer.r(true);
        }
        x0_2 scope = composer.t();
        if (scope != null) {
            scope.d = new RecomposeLambda(gateways, onOpenGateway, changed, 2);
        }
    }

    /**
     * Shows one gateway's thread: a row with a back button and the gateway name, then content
     * chosen by the state's type, then a refresh button. changed holds two bits per argument:
     * state (0x6, with bit 3 choosing how it is compared), onBack (0x30), onRefresh (0x180) and
     * onMessageClick (0xc00).
     */
    public static final void ThreadView(ThreadState state, R1.a_2 onBack, R1.a_2 onRefresh, R1.e_2 onMessageClick,
            G.r_2 composer, int changed) {
        composer.W(-1834071786);
        int dirty;
        if ((changed & 6) == 0) {
            // With bit 3 clear the state is compared through g, and with it set through i; either
            // way 4 or 2 is recorded.
            dirty = (((changed & 8) == 0 ? composer.g(state) : composer.i(state)) ? 4 : 2) | changed;
        } else {
            dirty = changed;
        }
        if ((changed & 0x30) == 0) {
            dirty |= composer.i(onBack) ? 32 : 16;
        }
        if ((changed & 0x180) == 0) {
            dirty |= composer.i(onRefresh) ? 256 : 128;
        }
        int dirtyFlags = (changed & 0xc00) == 0 ? dirty | (composer.i(onMessageClick) ? 2048 : 1024) : dirty;
        // 1170 is 2 | 16 | 128 | 1024, the unchanged value of all four arguments; 0x493 keeps
        // those bits plus bit 0.
        if ((dirtyFlags & 0x493) == 1170 && composer.A()) {
            composer.P();
        } else {
            // Only onBack's bits (dirtyFlags & 0x70) are passed along with it.
            U1.a_2.a(false, onBack, composer, dirtyFlags & 0x70);
            S.l_2 baseModifier = S.l_2.b;
            S.o_2 columnModifier = androidx.compose.foundation.layout.a_2.g(androidx.compose.foundation.layout.b_2.b, 16);
            r.b_2 arrangement = r.j_2.a;
            r.s_2 columnPolicy = r.q_2.a(new r.g_2(8), S.b_2.t, composer, 6);
            int columnHash = composer.P;
            s0_2 columnLocals = composer.n();
            S.o_2 columnMaterialized = S.a_2.d(composer, columnModifier);
            o0.n_2 nodeFactory = o0.i_2.b;
            boolean validApplier = composer.a_3 instanceof G.e_2;
            if (!validApplier) {
                G.d_2.I();
                throw null;
            }
            composer.Y();
            if (composer.O_3) {
                composer.m(nodeFactory);
            } else {
                composer.h0();
            }
            o0.h_2 setMeasurePolicy = o0.i_2.e;
            G.d_2.T(composer, setMeasurePolicy, columnPolicy);
            o0.h_2 setLocals = o0.i_2.d;
            G.d_2.T(composer, setLocals, columnLocals);
            o0.h_2 setHash = o0.i_2.f;
            if (composer.O_3 || !S1.j_2.a(composer.K(), columnHash)) {
                A.q_2.n(columnHash, composer, columnHash, setHash);
            }
            o0.h_2 setModifier = o0.i_2.c;
            G.d_2.T(composer, setModifier, columnMaterialized);
            S.f_2 verticalAlignment = S.b_2.r;
            N_2 rowPolicy = M_2.a(r.j_2.a, verticalAlignment, composer, 48);
            int rowHash = composer.P;
            s0_2 rowLocals = composer.n();
            S.o_2 rowMaterialized = S.a_2.d(composer, baseModifier);
            if (!validApplier) {
                G.d_2.I();
                throw null;
            }
            composer.Y();
            if (composer.O_3) {
                composer.m(nodeFactory);
            } else {
                composer.h0();
            }
            G.d_2.T(composer, setMeasurePolicy, rowPolicy);
            G.d_2.T(composer, setLocals, rowLocals);
            if (composer.O_3 || !S1.j_2.a(composer.K(), rowHash)) {
                A.q_2.n(rowHash, composer, rowHash, setHash);
            }
            G.d_2.T(composer, setModifier, rowMaterialized);
            // dirtyFlags >> 3 & 0xe moves onBack's bits from 0x30 down to 0x6, its slot as the
            // first argument here, so a changed onBack (32) arrives as 4.
            D.l0.g(onBack, null, false, null, null, null, null, null, null, ComposableLambdas.backIcon, composer,
                    dirtyFlags >> 3 & 0xe | 0x30000000, 510);
            String title = state.getGateway().name;
            c1 localTypography = Z0_2.a;
            I_2 titleStyle = ((Y0_2) composer.l(localTypography)).h;
            X0_2.b(title, androidx.compose.foundation.layout.a_2.j(baseModifier, 4, 0.0F, 0.0F, 14), 0L, 0L, null, null,
                    null, 0L, null, null, 0L, 0, false, 0, 0, null, titleStyle, composer, 48, 0, 65532);
            composer.r(true);
            // ThreadLoading, ThreadError and ThreadLoaded are handled in turn. Any other
            // ThreadState subtype closes its group and throws E1.f_2.
            if (state instanceof ThreadLoading) {
                composer.U(-196456527);
                X0_2.b("loading\u2026", null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null,
                        ((Y0_2) composer.l(localTypography)).k, composer, 6, 0, 65534);
                composer.r(false);
            } else if (state instanceof ThreadError) {
                composer.U(-1795013795);
                String message = "thread unavailable: " + ((ThreadError) state).message;
                I_2 errorStyle = ((Y0_2) composer.l(localTypography)).l;
                X0_2.b(message, null, ((D_2) composer.l(F_2.a)).w, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0,
                        0, null, errorStyle, composer, 0, 0, 65530);
                composer.r(false);
            } else {
                if (!(state instanceof ThreadLoaded)) {
                    composer.U(-196457722);
                    composer.r(false);
                    throw new E1.f_2();
                }
                composer.U(-196441860);
                // A loaded thread with no messages shows a hint. Otherwise the list gets a
                // LayoutWeightElement with weight 1 and fill true, so in the column it takes the
                // space left between the title row and the refresh button.
                if (((ThreadLoaded) state).messages.isEmpty()) {
                    composer.U(-1794719047);
                    X0_2.b("No messages yet on this gateway.", null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0,
                            false, 0, 0, null, ((Y0_2) composer.l(localTypography)).k, composer, 6, 0, 65534);
                    composer.r(false);
                } else {
                    composer.U(-1794504527);
                    if (!(1.0F > 0.0)) {
                        throw new IllegalArgumentException("invalid weight 1.0; must be greater than zero");
                    }
                    LayoutWeightElement element = new LayoutWeightElement(g0.c_2.p(1.0F, Float.MAX_VALUE), true);
                    r.g_2 itemSpacing = new r.g_2(6);
                    composer.U(-196428827);
                    // The list content is rebuilt when the state bits equal 4, when bit 3 is set
                    // and i reports the state as different, or when onMessageClick's bits (0x1c00)
                    // equal 2048.
                    int contentChanged = ((dirtyFlags & 0xe) != 4 && ((dirtyFlags & 8) == 0 || !composer.i(state)) ? 0 : 1)
                            | ((dirtyFlags & 0x1c00) == 2048 ? 1 : 0);
                    Object cachedContent = composer.K();
                    if (contentChanged != 0 || cachedContent == G.m_2.a) {
                        cachedContent = new ListContentLambda(state, 3, onMessageClick);
                        composer.e0(cachedContent);
                    }
                    R1.c_2 content = (R1.c_2) cachedContent;
                    composer.r(false);
                    k_2.D(element, null, null, false, itemSpacing, null, null, false, content, composer, 24576, 238);
                    composer.r(false);
                }
                composer.r(false);
            }
            // The refresh button comes after the state content. dirtyFlags >> 6 & 0xe moves
            // onRefresh's bits from 0x180 to the first-argument slot, so 256 becomes 4.
            D.l0.g(onRefresh, null, false, null, null, null, null, null, null, ComposableLambdas.refreshIcon, composer,
                    dirtyFlags >> 6 & 0xe | 0x30000000, 510);
            composer.r(true);
        }
        x0_2 scope = composer.t();
        if (scope != null) {
            scope.d = new ThreadViewRecomposeLambda(state, onBack, onRefresh, onMessageClick, changed);
        }
    }

    /**
     * Builds the home screen by handing all eight arguments to HomeScreenContent; apart from
     * tracking bits, it does nothing else. Each argument owns two bits of changed, starting at 0x6
     * and moving up three bits at a time. homeState is compared with g, connectionManager and
     * screenState with g or i depending on the extra bit above their pair, and the five callbacks
     * with i.
     */
    public static final void HomeScreen(HomeState homeState, ConnectionManager connectionManager, ScreenState screenState,
            R1.a_2 onConnect, R1.a_2 onDisconnect, R1.a_2 onRetry, R1.a_2 onOpenSettings, R1.a_2 onDismiss,
            G.r_2 composer, int changed) {
        composer.W(-1037279331);
        int dirty;
        if ((changed & 6) == 0) {
            dirty = (composer.g(homeState) ? 4 : 2) | changed;
        } else {
            dirty = changed;
        }
        if ((changed & 0x30) == 0) {
            dirty |= ((changed & 0x40) == 0 ? composer.g(connectionManager) : composer.i(connectionManager)) ? 32 : 16;
        }
        if ((changed & 0x180) == 0) {
            dirty |= ((changed & 0x200) == 0 ? composer.g(screenState) : composer.i(screenState)) ? 256 : 128;
        }
        if ((changed & 0xc00) == 0) {
            dirty |= composer.i(onConnect) ? 2048 : 1024;
        }
        if ((changed & 0x6000) == 0) {
            dirty |= composer.i(onDisconnect) ? 16384 : 8192;
        }
        if ((0x30000 & changed) == 0) {
            dirty |= composer.i(onRetry) ? 131072 : 65536;
        }
        if ((0x180000 & changed) == 0) {
            dirty |= composer.i(onOpenSettings) ? 1048576 : 524288;
        }
        // 4793490 is 0x492492, the unchanged pattern of all eight arguments; 0x492493 adds bit 0,
        // so any changed argument or a set bit 0 runs the body.
        if ((((0xc00000 & changed) == 0 ? dirty | (composer.i(onDismiss) ? 8388608 : 4194304) : dirty) & 0x492493) == 4793490
                && composer.A()) {
            composer.P();
        } else {
            // HomeScreenContent takes onDismiss before onDisconnect, onRetry and onOpenSettings,
            // an order different from this function's parameters; the two orders have to stay
            // matched.
            D.l0.d(androidx.compose.foundation.layout.b_2.a, null, null, null, null,
                    O.g_2.b(2113385743, new HomeScreenContent(homeState, connectionManager, screenState, onConnect, onDismiss,
                            onDisconnect, onRetry, onOpenSettings), composer), composer, 196614, 30);
        }
        x0_2 scope = composer.t();
        if (scope != null) {
            scope.d = new HomeScreenRecomposeLambda(homeState, connectionManager, screenState, onConnect, onDisconnect,
                    onRetry, onOpenSettings, onDismiss, changed);
        }
    }

    /**
     * Builds the hosts screen: an optional star picker dialog, then a column with the
     * paste-to-pair form, the token card, the battery card and the paired hosts. The model is
     * resolved as in EndpointsScreen: the argument is used only when bit 0 of changed is set and
     * composer.z() is false.
     */
    public static final void HostsScreen(HostsViewModel viewModel, G.r_2 composer, int changed) {
        composer.W(-92118996);
        HostsViewModel model;
        // viewModel's bits never come from a comparison: unset bits become 2, so without other
        // caller bits the skip test rests on composer.A() alone.
        if ((((changed & 6) == 0 ? changed | 2 : changed) & 3) == 2 && composer.A()) {
            composer.P();
            model = viewModel;
        } else {
            composer.R();
            if ((changed & 1) != 0 && !composer.z()) {
                composer.P();
                model = viewModel;
            } else {
                composer.V(1729797275);
                ViewModelStoreOwner owner = l1.b_2.a(composer);
                if (owner == null) {
                    throw new IllegalStateException("No ViewModelStoreOwner was provided via LocalViewModelStoreOwner");
                }
                k1.b_2 extras = owner instanceof HasDefaultViewModelProviderFactory
                        ? ((b.m_2) (HasDefaultViewModelProviderFactory) owner).e() : k1.a_2.b;
                ViewModel created = g0.f_2.L(S1.v_2.a(HostsViewModel.class), owner, null, null, extras, composer);
                composer.r(false);
                model = (HostsViewModel) created;
            }
            composer.s();
            g0_2 hosts = G.d_2.w(model.hosts, composer, 0);
            g0_2 hostStates = G.d_2.w(model.hostStates, composer, 0);
            g0_2 selectedHost = G.d_2.w(model.selectedHost, composer, 0);
            b1_2 pairError = G.d_2.w(model.pairError, composer, 0);
            b1_2 token = G.d_2.w(model.token, composer, 0);
            StarPickerState starPicker = (StarPickerState) G.d_2.w(model.starPicker, composer, 0).getValue();
            composer.U(-1381599647);
            a0_2 empty = G.m_2.a;
            // The dialog is emitted only while starPicker is non-null. Its selection handler is
            // rebuilt when the model or starPicker changes, and the close reference only when the
            // model changes.
            if (starPicker != null) {
                composer.U(-397015226);
                boolean selectChanged = composer.i(model) | composer.i(starPicker);
                Object cachedSelect = composer.K();
                if (selectChanged || cachedSelect == empty) {
                    cachedSelect = new ListContentLambda(model, 5, starPicker);
                    composer.e0(cachedSelect);
                }
                R1.c_2 onSelect = (R1.c_2) cachedSelect;
                composer.r(false);
                composer.U(-397013414);
                boolean closeChanged = composer.i(model);
                Object cachedClose = composer.K();
                if (closeChanged || cachedClose == empty) {
                    // Each n0_2 or Z_2 reference carries the model, its class, the method name and
                    // its JVM descriptor, and is cached per model instance.
                    cachedClose = new n0_2(0, model, HostsViewModel.class, "closeStarPicker", "closeStarPicker()V", 0, 10);
                    composer.e0(cachedClose);
                }
                S1.h_2 closeReference = (S1.h_2) cachedClose;
                composer.r(false);
                StarPickerDialog(starPicker, onSelect, (R1.a_2) closeReference, composer, 0);
            }
            composer.r(false);
            S.o_2 columnModifier = androidx.compose.foundation.layout.a_2.g(androidx.compose.foundation.layout.b_2.b, 16);
            r.b_2 arrangement = r.j_2.a;
            r.s_2 columnPolicy = r.q_2.a(new r.g_2(12), S.b_2.t, composer, 6);
            int columnHash = composer.P;
            s0_2 columnLocals = composer.n();
            S.o_2 columnMaterialized = S.a_2.d(composer, columnModifier);
            o0.n_2 nodeFactory = o0.i_2.b;
            if (!(composer.a_3 instanceof G.e_2)) {
                G.d_2.I();
                throw null;
            }
            composer.Y();
            if (composer.O_3) {
                composer.m(nodeFactory);
            } else {
                composer.h0();
            }
            G.d_2.T(composer, o0.i_2.e, columnPolicy);
            G.d_2.T(composer, o0.i_2.d, columnLocals);
            o0.h_2 setHash = o0.i_2.f;
            if (composer.O_3 || !S1.j_2.a(composer.K(), columnHash)) {
                A.q_2.n(columnHash, composer, columnHash, setHash);
            }
            G.d_2.T(composer, o0.i_2.c, columnMaterialized);
            String error = (String) pairError.getValue();
            composer.U(-397005448);
            boolean pairChanged = composer.i(model);
            Object cachedPair = composer.K();
            if (pairChanged || cachedPair == empty) {
                cachedPair = new Z_2(1, model, HostsViewModel.class, "pairFromPaste", "pairFromPaste(Ljava/lang/String;)V", 0, 3);
                composer.e0(cachedPair);
            }
            S1.h_2 pairReference = (S1.h_2) cachedPair;
            composer.r(false);
            // The form receives the current pairError and a pairFromPaste reference; like
            // TokenCard below, it is called with changed 0, so it compares its own arguments.
            PairFromPasteForm(error, (R1.c_2) pairReference, composer, 0);
            VoiceState tokenValue = (VoiceState) token.getValue();
            composer.U(-397003302);
            boolean regenerateChanged = composer.i(model);
            Object cachedRegenerate = composer.K();
            if (regenerateChanged || cachedRegenerate == empty) {
                cachedRegenerate = new n0_2(0, model, HostsViewModel.class, "regenerateToken", "regenerateToken()V", 0, 11);
                composer.e0(cachedRegenerate);
            }
            S1.h_2 regenerateReference = (S1.h_2) cachedRegenerate;
            composer.r(false);
            TokenCard(tokenValue, (R1.a_2) regenerateReference, composer, 0);
            // BatteryOptimizationCard gets changed 0, so it compares nothing and skips only when
            // composer.A() allows it.
            BatteryOptimizationCard(0, composer);
            if (((List) hosts.getValue()).isEmpty()) {
                composer.U(577880593);
                X0_2.b("No hosts paired yet. Run `spt-mobile-host pair-code` and paste its JSON above.", null, 0L, 0L,
                        null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, ((Y0_2) composer.l(Z0_2.a)).k, composer,
                        6, 0, 65534);
                composer.r(false);
            } else {
                composer.U(578137831);
                X0_2.b("Paired hosts (dial order)", null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0,
                        null, ((Y0_2) composer.l(Z0_2.a)).h, composer, 6, 0, 65534);
                r.g_2 itemSpacing = new r.g_2(8);
                composer.U(-396985548);
                // The host list content is rebuilt when any of the three states or the model
                // differs.
                boolean contentChanged = composer.g(hosts) | composer.g(selectedHost) | composer.g(hostStates)
                        | composer.i(model);
                Object cachedContent = composer.K();
                if (contentChanged || cachedContent == empty) {
                    cachedContent = new HostListContent(hosts, model, selectedHost, hostStates);
                    composer.e0(cachedContent);
                }
                R1.c_2 content = (R1.c_2) cachedContent;
                composer.r(false);
                k_2.D(null, null, null, false, itemSpacing, null, null, false, content, composer, 24576, 239);
                composer.r(false);
            }
            composer.r(true);
        }
        x0_2 scope = composer.t();
        if (scope != null) {
            scope.d = new SingleArgRecomposeLambda(changed, 2, model);
        }
    }

    /**
     * Builds a JSON instance from the defaults in r2.c_2.d. Each configuration value and the
     * module are copied into the builder, the action may change them, and the result is validated
     * before a new configuration is assembled.
     */
    public static r2.q_2 buildJson(R1.c_2 builderAction) {
        r2.c_2 from = r2.c_2.d;
        r2.h_2 builder = new r2.h_2();
        r2.j_2 defaults = from.a;
        builder.a = defaults.a;
        builder.b = defaults.f;
        builder.c = defaults.b;
        builder.d = defaults.c;
        builder.e = defaults.e;
        builder.f = defaults.g;
        builder.g = defaults.h;
        builder.h = defaults.j;
        builder.i = defaults.p;
        builder.j = defaults.l;
        builder.k = defaults.m;
        builder.l = defaults.n;
        builder.m = defaults.o;
        builder.n = defaults.k;
        builder.o = defaults.d;
        builder.p = defaults.i;
        builder.q = from.b;
        builderAction.i(builder);
        // Array polymorphism is accepted only when the discriminator is left at "type" and the
        // discriminator mode is POLYMORPHIC.
        if (builder.p) {
            if (!S1.j_2.a(builder.h, "type")) {
                throw new IllegalArgumentException("Class discriminator should not be specified when array polymorphism is specified");
            }
            if (builder.i != r2.a_2.POLYMORPHIC) {
                throw new IllegalArgumentException("useArrayPolymorphism option can only be used if classDiscriminatorMode in a default POLYMORPHIC state.");
            }
        }
        // Without pretty printing, the indent must stay exactly four spaces. With it, a custom
        // indent may hold only spaces, tabs, carriage returns and newlines: "\t" passes when
        // prettyPrint is on and throws when it is off, and "--" throws with the indent appended to
        // the message.
        if (!builder.e) {
            if (!S1.j_2.a(builder.f, "    ")) {
                throw new IllegalArgumentException("Indent should not be specified when default printing mode is used");
            }
        } else if (!S1.j_2.a(builder.f, "    ")) {
            for (int index = 0; index < builder.f.length(); index++) {
                char charAt = builder.f.charAt(index);
                if (charAt != ' ' && charAt != '\t' && charAt != '\r' && charAt != '\n') {
                    throw new IllegalArgumentException(
                            "Only whitespace, tab, newline and carriage return are allowed as pretty print symbols. Had "
                                    .concat(builder.f));
                }
            }
        }
        boolean ignoreUnknownKeys = builder.c;
        boolean allowComments = builder.m;
        r2.a_2 classDiscriminatorMode = builder.i;
        boolean encodeDefaults = builder.a;
        boolean isLenient = builder.d;
        boolean allowStructuredMapKeys = builder.o;
        boolean prettyPrint = builder.e;
        boolean explicitNulls = builder.b;
        String prettyPrintIndent = builder.f;
        boolean coerceInputValues = builder.g;
        boolean useArrayPolymorphism = builder.p;
        String classDiscriminator = builder.h;
        boolean allowSpecialFloatingPointValues = builder.n;
        boolean useAlternativeNames = builder.j;
        boolean decodeEnumsCaseInsensitive = builder.k;
        boolean allowTrailingComma = builder.l;
        // r2.j_2 takes its values in an order different from the builder's fields, so each value
        // is first named locally and then passed in constructor order.
        r2.j_2 configuration = new r2.j_2(encodeDefaults, ignoreUnknownKeys, isLenient, allowStructuredMapKeys, prettyPrint,
                explicitNulls, prettyPrintIndent, coerceInputValues, useArrayPolymorphism, classDiscriminator,
                allowSpecialFloatingPointValues, useAlternativeNames, decodeEnumsCaseInsensitive, allowTrailingComma,
                allowComments, classDiscriminatorMode);
        t2.a_2 module = builder.q;
        return new r2.q_2(configuration, module);
    }

    /**
     * Reads the parent registry from the P.l_2.a local and creates an L_2 holder tied to it. The
     * holder, passed through localRegistry.a, and a B.D_2 wrapper of holder and content then go to
     * G.d_2.a.
     */
    public static final void LazySaveableStateHolderProvider(O.b_2 content, G.r_2 composer, int changed) {
        composer.W(674185128);
        if ((((changed & 6) == 0 ? (composer.i(content) ? 4 : 2) | changed : changed) & 3) == 2 && composer.A()) {
            composer.P();
        } else {
            // The input array holds only the parent registry. The saver combines t.K_2.h with a
            // J_2 bound to that registry, and the o0.Z_2 factory is rebuilt when the registry
            // object differs.
            Object[] inputs = new Object[1];
            c1 localRegistry = P.l_2.a;
            P.j_2 parentRegistry = (P.j_2) composer.l(localRegistry);
            inputs[0] = parentRegistry;
            t.K_2 saveFunction = t.K_2.h;
            J_2 restoreFunction = new J_2(parentRegistry, 1);
            z.t_2 autoSaver = P.n_2.a;
            z.t_2 saver = new z.t_2(saveFunction, 5, restoreFunction);
            boolean registryChanged = composer.i(parentRegistry);
            Object cachedFactory = composer.K();
            if (registryChanged || cachedFactory == G.m_2.a) {
                cachedFactory = new o0.Z_2(5, parentRegistry);
                composer.e0(cachedFactory);
            }
            L_2 holder = (L_2) a.a_2.I(inputs, saver, (R1.a_2) cachedFactory, composer, 0, 4);
            G.d_2.a(localRegistry.a(holder), O.g_2.b(1863926504, new B.D_2(holder, 10, content), composer), composer, 56);
        }
        x0_2 scope = composer.t();
        if (scope != null) {
            scope.d = new D.h_2(changed, 6, content);
        }
    }

    /**
     * Passes onClick and a TextContentLambda for the gateway to D.l0.c. dirty >> 3 & 0xe moves
     * onClick's bits into the first-argument slot there.
     */
    public static final void GatewayItem(Gateway gateway, R1.a_2 onClick, G.r_2 composer, int changed) {
        composer.W(-1449176581);
        int dirty;
        if ((changed & 6) == 0) {
            dirty = (composer.g(gateway) ? 4 : 2) | changed;
        } else {
            dirty = changed;
        }
        if ((changed & 0x30) == 0) {
            dirty |= composer.i(onClick) ? 32 : 16;
        }
        // Skips only when both arguments were recorded as unchanged (2 | 16 = 18), bit 0 is clear
        // and composer.A() is true.
        if ((dirty & 0x13) == 18 && composer.A()) {
            composer.P();
        } else {
            D.l0.c(onClick, androidx.compose.foundation.layout.b_2.a, false, null, null, null, null, null,
                    O.g_2.b(361983590, new TextContentLambda(3, gateway), composer), composer, dirty >> 3 & 0xe | 0x6000030, 252);
        }
        x0_2 scope = composer.t();
        if (scope != null) {
            scope.d = new RecomposeLambda(changed, 5, gateway, onClick);
        }
    }

    /**
     * Shows either the open thread or the gateway list, depending on whether the model's thread
     * state is non-null. The model is resolved as in EndpointsScreen, and the argument never
     * enters the skip decision.
     */
    public static final void GatewaysScreen(R1.e_2 onMessageClick, GatewaysViewModel viewModel, G.r_2 composer, int changed) {
        composer.W(621471797);
        int dirty;
        if ((changed & 6) == 0) {
            dirty = (composer.i(onMessageClick) ? 4 : 2) | changed;
        } else {
            dirty = changed;
        }
        int dirtyFlags = (changed & 0x30) == 0 ? dirty | 0x10 : dirty;
        GatewaysViewModel model;
        if ((dirtyFlags & 0x13) == 18 && composer.A()) {
            composer.P();
            model = viewModel;
        } else {
            composer.R();
            int finalFlags;
            if ((changed & 1) != 0 && !composer.z()) {
                composer.P();
                finalFlags = dirtyFlags & ~0x70;
                model = viewModel;
            } else {
                composer.V(1729797275);
                ViewModelStoreOwner owner = l1.b_2.a(composer);
                if (owner == null) {
                    throw new IllegalStateException("No ViewModelStoreOwner was provided via LocalViewModelStoreOwner");
                }
                k1.b_2 extras = owner instanceof HasDefaultViewModelProviderFactory
                        ? ((b.m_2) (HasDefaultViewModelProviderFactory) owner).e() : k1.a_2.b;
                ViewModel created = g0.f_2.L(S1.v_2.a(GatewaysViewModel.class), owner, null, null, extras, composer);
                composer.r(false);
                model = (GatewaysViewModel) created;
                finalFlags = dirtyFlags & ~0x70;
            }
            composer.s();
            b1_2 gateways = G.d_2.w(model.gateways, composer, 0);
            ThreadState thread = (ThreadState) G.d_2.w(model.thread, composer, 0).getValue();
            a0_2 empty = G.m_2.a;
            if (thread != null) {
                composer.U(-1044108658);
                composer.U(520510550);
                boolean closeChanged = composer.i(model);
                Object cachedClose = composer.K();
                if (closeChanged || cachedClose == empty) {
                    cachedClose = new n0_2(0, model, GatewaysViewModel.class, "closeThread", "closeThread()V", 0, 12);
                    composer.e0(cachedClose);
                }
                S1.h_2 closeReference = (S1.h_2) cachedClose;
                composer.r(false);
                R1.a_2 onBack = (R1.a_2) closeReference;
                composer.U(520511858);
                boolean refreshChanged = composer.i(model);
                Object cachedRefresh = composer.K();
                if (refreshChanged || cachedRefresh == empty) {
                    cachedRefresh = new n0_2(0, model, GatewaysViewModel.class, "refresh", "refresh()V", 0, 13);
                    composer.e0(cachedRefresh);
                }
                S1.h_2 refreshReference = (S1.h_2) cachedRefresh;
                composer.r(false);
                // finalFlags << 9 & 0x1c00 moves onMessageClick's bits from 0x6 into ThreadView's
                // fourth slot, so a changed callback (4) becomes 2048. The other three slots get
                // zero bits, so ThreadView compares those arguments itself.
                ThreadView(thread, onBack, (R1.a_2) refreshReference, onMessageClick, composer, finalFlags << 9 & 0x1c00);
                composer.r(false);
            } else {
                composer.U(-1043934190);
                List gatewayList = (List) gateways.getValue();
                composer.U(520515637);
                boolean openChanged = composer.i(model);
                Object cachedOpen = composer.K();
                if (openChanged || cachedOpen == empty) {
                    cachedOpen = new Z_2(1, model, GatewaysViewModel.class, "openThread", "openThread(Lcom/cytetra/pairing/PairedHost;)V",
                            0, 4);
                    composer.e0(cachedOpen);
                }
                S1.h_2 openReference = (S1.h_2) cachedOpen;
                composer.r(false);
                // GatewayList receives changed 0 and therefore compares both of its arguments
                // itself.
                GatewayList(gatewayList, (R1.c_2) openReference, composer, 0);
                composer.r(false);
            }
        }
        x0_2 scope = composer.t();
        if (scope != null) {
            scope.d = new RecomposeLambda(changed, 7, onMessageClick, model);
        }
    }

    /**
     * Passes onClick and an EndpointCardContent built from the endpoint and its status to D.l0.c.
     * The status is read once per run, so the content lambda holds the value from that run.
     */
    public static final void EndpointItem(Endpoint endpoint, R1.a_2 onClick, G.r_2 composer, int changed) {
        composer.W(1544431931);
        int dirty;
        if ((changed & 6) == 0) {
            dirty = (composer.i(endpoint) ? 4 : 2) | changed;
        } else {
            dirty = changed;
        }
        if ((changed & 0x30) == 0) {
            dirty |= composer.i(onClick) ? 32 : 16;
        }
        if ((dirty & 0x13) == 18 && composer.A()) {
            composer.P();
        } else {
            EndpointStatus status = endpoint.status;
            D.l0.c(onClick,
                    androidx.compose.foundation.layout.a_2.j(androidx.compose.foundation.layout.b_2.a, 12, 0.0F, 0.0F,
                    14), false, null, null, null, null, null, O.g_2.b(1855822384, new EndpointCardContent(status, endpoint), composer),
                    composer, dirty >> 3 & 0xe | 0x6000030, 252);
        }
        x0_2 scope = composer.t();
        if (scope != null) {
            scope.d = new RecomposeLambda(changed, 4, endpoint, onClick);
        }
    }

    /**
     * Shows a host heading: a filled or hollow dot before the host name, plus a line of shared
     * subnets when there are any.
     */
    public static final void EndpointHostHeader(EndpointHost host, G.r_2 composer, int changed) {
        composer.W(-1221031006);
        if ((((changed & 6) == 0 ? (composer.i(host) ? 4 : 2) | changed : changed) & 3) == 2 && composer.A()) {
            composer.P();
        } else {
            S.o_2 columnModifier = androidx.compose.foundation.layout.a_2.j(S.l_2.b, 0.0F, 8, 0.0F, 13);
            r.s_2 columnPolicy = r.q_2.a(r.j_2.c, S.b_2.t, composer, 0);
            int columnHash = composer.P;
            s0_2 columnLocals = composer.n();
            S.o_2 columnMaterialized = S.a_2.d(composer, columnModifier);
            o0.n_2 nodeFactory = o0.i_2.b;
            if (!(composer.a_3 instanceof G.e_2)) {
                G.d_2.I();
                throw null;
            }
            composer.Y();
            if (composer.O_3) {
                composer.m(nodeFactory);
            } else {
                composer.h0();
            }
            G.d_2.T(composer, o0.i_2.e, columnPolicy);
            G.d_2.T(composer, o0.i_2.d, columnLocals);
            o0.h_2 setHash = o0.i_2.f;
            if (composer.O_3 || !S1.j_2.a(composer.K(), columnHash)) {
                A.q_2.n(columnHash, composer, columnHash, setHash);
            }
            G.d_2.T(composer, o0.i_2.c, columnMaterialized);
            List groups = host.groups;
            String indicator;
            // Filled dot when any endpoint of the host is active, hollow dot otherwise
            search: {
                // A local endpoint counts as active when its connectionState is Connected; any
                // other endpoint counts as active when its status string equals "Active". The
                // first active endpoint leaves the labeled block with the filled dot, while no
                // groups, empty groups or no active endpoint all reach the hollow dot.
                if (!(groups instanceof Collection) || !groups.isEmpty()) {
                    Iterator groupIterator = groups.iterator();
                    groupLoop: while (groupIterator.hasNext()) {
                        List groupEndpoints = ((EndpointGroup) groupIterator.next()).endpoints;
                        if (groupEndpoints instanceof Collection && groupEndpoints.isEmpty()) {
                            continue;
                        }
                        Iterator endpointIterator = groupEndpoints.iterator();
                        EndpointStatus status;
                        do {
                            if (!endpointIterator.hasNext()) {
                                continue groupLoop;
                            }
                            status = ((Endpoint) endpointIterator.next()).status;
                        } while (status.local ? !(status.connectionState instanceof Connected) : !S1.j_2.a(status.status, "Active"));
                        indicator = "\u25cf ";
                        break search;
                    }
                }
                indicator = "\u25cb ";
            }
            String name = host.name;
            // A host without a name is labelled with the result of a2.l_2.L0 applied to its id and
            // 8.
            String title = indicator.concat(name == null ? a2.l_2.L0(host.id, 8) : name);
            c1 localTypography = Z0_2.a;
            X0_2.b(title, null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null,
                    ((Y0_2) composer.l(localTypography)).h, composer, 0, 0, 65534);
            composer.U(-362523908);
            // The subnets are joined with ", " through F1.m_2.x0, and the line is shown only when
            // the list is not empty.
            if (!host.sharedSubnets.isEmpty()) {
                X0_2.b("shared subnets: ".concat(F1.m_2.x0(host.sharedSubnets, ", ", null, null, null, 62)), null, 0L, 0L,
                        null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, ((Y0_2) composer.l(localTypography)).l,
                        composer, 0, 0, 65534);
            }
            composer.r(false);
            composer.r(true);
        }
        x0_2 scope = composer.t();
        if (scope != null) {
            scope.d = new SingleArgRecomposeLambda(changed, 1, host);
        }
    }

    /**
     * Builds the paste-to-pair form: a text field holding the pasted text, a pair button that
     * hands that text to onPair, and an optional error line. Bits 1–2 of changed describe error
     * and bits 4–5 onPair.
     */
    public static final void PairFromPasteForm(String error, R1.c_2 onPair, G.r_2 composer, int changed) {
        composer.W(1603869620);
        int dirty;
        if ((changed & 6) == 0) {
            dirty = (composer.g(error) ? 4 : 2) | changed;
        } else {
            dirty = changed;
        }
        int dirtyFlags = (changed & 0x30) == 0 ? dirty | (composer.i(onPair) ? 32 : 16) : dirty;
        if ((dirtyFlags & 0x13) == 18 && composer.A()) {
            composer.P();
        } else {
            Object[] textInputs = new Object[0];
            composer.U(-1292904616);
            Object textInit = composer.K();
            a0_2 empty = G.m_2.a;
            if (textInit == empty) {
                textInit = new r2.n_2(7);
                composer.e0(textInit);
            }
            R1.a_2 textFactory = (R1.a_2) textInit;
            composer.r(false);
            // The pasted text lives in a state created once from r2.n_2(7) through a.a_2.I, with
            // no inputs.
            g0_2 pasteText = (g0_2) a.a_2.I(textInputs, null, textFactory, composer, 3072, 6);
            r.b_2 arrangement = r.j_2.a;
            float spacing = 8;
            r.g_2 columnSpacing = new r.g_2(spacing);
            S.l_2 baseModifier = S.l_2.b;
            r.s_2 columnPolicy = r.q_2.a(columnSpacing, S.b_2.t, composer, 6);
            int columnHash = composer.P;
            s0_2 columnLocals = composer.n();
            S.o_2 columnMaterialized = S.a_2.d(composer, baseModifier);
            o0.n_2 nodeFactory = o0.i_2.b;
            boolean validApplier = composer.a_3 instanceof G.e_2;
            if (!validApplier) {
                G.d_2.I();
                throw null;
            }
            composer.Y();
            if (composer.O_3) {
                composer.m(nodeFactory);
            } else {
                composer.h0();
            }
            o0.h_2 setMeasurePolicy = o0.i_2.e;
            G.d_2.T(composer, setMeasurePolicy, columnPolicy);
            o0.h_2 setLocals = o0.i_2.d;
            G.d_2.T(composer, setLocals, columnLocals);
            o0.h_2 setHash = o0.i_2.f;
            if (composer.O_3 || !S1.j_2.a(composer.K(), columnHash)) {
                A.q_2.n(columnHash, composer, columnHash, setHash);
            }
            o0.h_2 setModifier = o0.i_2.c;
            G.d_2.T(composer, setModifier, columnMaterialized);
            String value = (String) pasteText.getValue();
            composer.U(-1575253136);
            // The change handler is rebuilt only when the pasteText state object differs.
            boolean textChanged = composer.g(pasteText);
            Object cachedOnChange = composer.K();
            if (textChanged || cachedOnChange == empty) {
                cachedOnChange = new TextChangeLambda(pasteText, 0);
                composer.e0(cachedOnChange);
            }
            R1.c_2 onValueChange = (R1.c_2) cachedOnChange;
            composer.r(false);
            h0_2.a(value, onValueChange, androidx.compose.foundation.layout.b_2.a, false, false, null,
                    ComposableLambdas.pasteFieldLabel, null, null, null, null, null, null, false, null, null, null, false, 0,
                    2, null, null, null, composer, 1573248, 805306368, 0, 7864248);
            N_2 rowPolicy = M_2.a(new r.g_2(spacing), S.b_2.q, composer, 6);
            int rowHash = composer.P;
            s0_2 rowLocals = composer.n();
            S.o_2 rowMaterialized = S.a_2.d(composer, baseModifier);
            if (!validApplier) {
                G.d_2.I();
                throw null;
            }
            composer.Y();
            if (composer.O_3) {
                composer.m(nodeFactory);
            } else {
                composer.h0();
            }
            G.d_2.T(composer, setMeasurePolicy, rowPolicy);
            G.d_2.T(composer, setLocals, rowLocals);
            if (composer.O_3 || !S1.j_2.a(composer.K(), rowHash)) {
                A.q_2.n(rowHash, composer, rowHash, setHash);
            }
            G.d_2.T(composer, setModifier, rowMaterialized);
            composer.U(-1689402710);
            // The click handler is rebuilt when the text state differs or onPair was recorded as
            // changed (bits equal 32), so a click does not reach an outdated callback.
            boolean callbackChanged = (dirtyFlags & 0x70) == 32;
            boolean clickChanged = composer.g(pasteText) | callbackChanged;
            Object cachedClick = composer.K();
            if (clickChanged || cachedClick == empty) {
                cachedClick = new PairClickLambda(onPair, pasteText, 0);
                composer.e0(cachedClick);
            }
            R1.a_2 onClick = (R1.a_2) cachedClick;
            composer.r(false);
            D.l0.b(onClick, null, false, null, null, null, null, null, null, ComposableLambdas.pairButtonLabel, composer,
                    805306368, 510);
            composer.U(-1689399185);
            if (error != null) {
                I_2 errorStyle = ((Y0_2) composer.l(Z0_2.a)).k;
                // dirtyFlags & 0xe forwards error's bits, because error is the first argument of
                // X0_2.b as well.
                X0_2.b(error, androidx.compose.foundation.layout.a_2.j(baseModifier, 0.0F, 12, 0.0F, 13), 0L, 0L, null, null,
                        null, 0L, null, null, 0L, 0, false, 0, 0, null, errorStyle, composer, dirtyFlags & 0xe | 0x30, 0,
                        65532);
            }
            composer.r(false);
            composer.r(true);
            composer.r(true);
        }
        x0_2 scope = composer.t();
        if (scope != null) {
            scope.d = new RecomposeLambda(error, onPair, changed, 3);
        }
    }

    /**
     * Shows one path segment followed by a slash, so "docs" becomes "docs/"; a null segment
     * becomes "null/" through string concatenation.
     */
    public static final void PathSegmentLabel(String segment, G.r_2 composer, int changed) {
        composer.W(508552210);
        if ((((changed & 6) == 0 ? (composer.g(segment) ? 4 : 2) | changed : changed) & 3) == 2 && composer.A()) {
            composer.P();
        } else {
            String label = segment + "/";
            I_2 style = ((Y0_2) composer.l(Z0_2.a)).i;
            X0_2.b(label, androidx.compose.foundation.layout.a_2.j(S.l_2.b, 8, 4, 0.0F, 12), 0L, 0L, null, null, null, 0L,
                    null, null, 0L, 0, false, 0, 0, null, style, composer, 48, 0, 65532);
        }
        x0_2 scope = composer.t();
        if (scope != null) {
            scope.d = new SingleArgRecomposeLambda(changed, 0, segment);
        }
    }

    /**
     * Shows a dialog for a star picker state. onDismiss, slot lambdas built from onSelect,
     * onDismiss and the state, and an EndpointListContent for the choices all go to D.l0.a.
     */
    public static final void StarPickerDialog(StarPickerState state, R1.c_2 onSelect, R1.a_2 onDismiss, G.r_2 composer,
            int changed) {
        composer.W(676298780);
        int dirty;
        if ((changed & 6) == 0) {
            dirty = (composer.i(state) ? 4 : 2) | changed;
        } else {
            dirty = changed;
        }
        if ((changed & 0x30) == 0) {
            dirty |= composer.i(onSelect) ? 32 : 16;
        }
        int dirtyFlags = (changed & 0x180) == 0 ? dirty | (composer.i(onDismiss) ? 256 : 128) : dirty;
        // 146 is 2 | 16 | 128, the unchanged pattern of all three arguments.
        if ((dirtyFlags & 0x93) == 146 && composer.A()) {
            composer.P();
        } else {
            // dirtyFlags >> 6 & 0xe moves onDismiss's bits from 0x180 into the 0x6 slot, because
            // onDismiss is also the first argument of D.l0.a.
            D.l0.a(onDismiss, O.g_2.b(-435360044, new DialogSlotLambda(2, onSelect), composer), null,
                    O.g_2.b(2017131538, new DialogSlotLambda(3, onDismiss), composer), null,
                    O.g_2.b(174655824, new DialogSlotLambda(4, state), composer),
                    O.g_2.b(1400901615, new EndpointListContent(state, onSelect), composer), null, 0L, 0L, 0L, 0L, 0.0F, null,
                    composer, dirtyFlags >> 6 & 0xe | 0x1b0c30, 0);
        }
        x0_2 scope = composer.t();
        if (scope != null) {
            scope.d = new StarPickerRecomposeLambda(state, onSelect, onDismiss, changed);
        }
    }

    // Packs start into the high and end into the low 32 bits
    public static final long textRange(int start, int end) {
        // Negative positions are rejected, so the start never sets the sign bit of the packed
        // value.
        if (start < 0) {
            String message = "start cannot be negative. [start: " + start + ", end: " + end + "]";
            throw new IllegalArgumentException(message);
        }
        if (end < 0) {
            String message = "end cannot be negative. [start: " + start + ", end: " + end + "]";
            throw new IllegalArgumentException(message);
        }
        // For start 3 and end 7, the result is 0x0000000300000007.
        return end & 0xffffffffL | (long) start << 32;
    }

    /**
     * Shows the token card: CardContentLambda gets the token state, the clipboard read from the
     * j0_2.d local, and onRegenerate. As in ThreadView, the state's bits come from g or i
     * depending on bit 3 of changed.
     */
    public static final void TokenCard(VoiceState state, R1.a_2 onRegenerate, G.r_2 composer, int changed) {
        composer.W(-492062608);
        int dirty;
        if ((changed & 6) == 0) {
            dirty = (((changed & 8) == 0 ? composer.g(state) : composer.i(state)) ? 4 : 2) | changed;
        } else {
            dirty = changed;
        }
        if ((((changed & 0x30) == 0 ? dirty | (composer.i(onRegenerate) ? 32 : 16) : dirty) & 0x13) == 18 && composer.A()) {
            composer.P();
        } else {
            f0_2 clipboard = (f0_2) composer.l(j0_2.d);
            D.l0.d(androidx.compose.foundation.layout.b_2.a, null, null, null, null,
                    O.g_2.b(-629636802, new CardContentLambda(state, clipboard, onRegenerate, 2), composer), composer, 196614, 30);
        }
        x0_2 scope = composer.t();
        if (scope != null) {
            scope.d = new RecomposeLambda(changed, 1, state, onRegenerate);
        }
    }

    // Binary search for the interval whose start index is the last one not above the given index
    public static final int findIntervalIndex(int index, I.d_2 intervals) {
        // intervals.h holds j entries sorted by their start a, and an empty list gives 0. For
        // starts [0, 5, 12], index 7 probes 5, moves low to 2, finds 12 above 7 and settles on 1,
        // while index 12 moves low to 2 and stops there.
        int high = intervals.j - 1;
        int low = 0;
        while (low < high) {
            int middle = (high - low) / 2 + low;
            Object[] content = intervals.h;
            int startIndex = ((t.h_2) content[middle]).a;
            if (startIndex != index) {
                if (startIndex >= index) {
                    high = middle - 1;
                    continue;
                }
                low = middle + 1;
                if (index >= ((t.h_2) content[low]).a) {
                    continue;
                }
            }
            low = middle;
            break;
        }
        return low;
    }

    public static String formatRelativeTime(long timestampMillis) {
        // Elapsed time in whole seconds, with future timestamps clamped to zero. Under 5 s gives
        // "just now", under a minute whole seconds, under an hour whole minutes, and anything
        // longer whole hours with no day unit: 59 s gives "59s ago", 125 s "2m ago" and 90000 s
        // "25h ago".
        long seconds = (System.currentTimeMillis() - timestampMillis) / 1000L;
        if (seconds < 0L) {
            seconds = 0L;
        }
        return seconds < 5L ? "just now" : seconds < 60L ? seconds + "s ago" : seconds < 3600L ? seconds / 60 + "m ago" : seconds / 3600 + "h ago";
    }

    /**
     * Maps an index against the span from start to end in either direction. Forward with start 2
     * and end 6, index 4 gives 2 and index 1 stays 1; with start 10 and end 12, index 5 gives 0.
     * Reversed with start 2 and end 6, index 3 stays 3 and index 5 gives 3; with start 10 and end
     * 12, index 5 gives 2. When start is not below end, reversed returns 0 and forward returns end
     * − start, e.g. -2 for start 6 and end 4.
     */
    public static final int adjustIndex(int index, int start, int end, boolean reversed) {
        int result = 0;
        if (start < end) {
            boolean forward = !reversed;
            if (forward ? start <= index : end - start > index) {
                if (reversed) {
                    return index;
                }
                index -= start;
                return index;
            }
            if (reversed ? start <= index : end - start > index) {
                if (forward) {
                    return index;
                }
                index -= start;
                return index;
            }
            if (forward) {
                return result;
            }
        } else if (reversed) {
            return result;
        }
        result = end - start;
        return result;
    }

    /**
     * Wraps the source in u2.r_2; each call makes a new wrapper, even for the same source.
     */
    public static final u2.r_2 buffer(u2.w_2 source) {
        return new u2.r_2(source);
    }

    /**
     * Builds a descriptor for a kind other than o2.i_2.b; that kind, and a name for which
     * a2.l_2.z0 is true, are both rejected before the builder runs. The element count is taken
     * from the builder's c list after the action has filled it, and the type parameters are passed
     * through F1.k_2.e0.
     */
    public static final o2.g_2 buildSerialDescriptor(String serialName, k_2 kind, o2.e_2[] typeParameters, R1.c_2 builder) {
        if (a2.l_2.z0(serialName)) {
            throw new IllegalArgumentException("Blank serial names are prohibited");
        }
        if (kind.equals(o2.i_2.b)) {
            throw new IllegalArgumentException("For StructureKind.CLASS please use 'buildClassSerialDescriptor' instead");
        }
        o2.a_2 descriptorBuilder = new o2.a_2(serialName);
        builder.i(descriptorBuilder);
        return new o2.g_2(serialName, kind, descriptorBuilder.c.size(), F1.k_2.e0(typeParameters), descriptorBuilder);
    }

    // Sums the movement between successive pointer positions and reports whether it is mostly horizontal
    public static final boolean isHorizontalGesture(ArrayList changes) {
        int size = changes.size();
        boolean result = true;
        // Fewer than two pointer changes leave nothing to compare and count as horizontal.
        if (size < 2) {
            return true;
        }
        List deltas;
        if (changes.size() != 0 && changes.size() != 1) {
            ArrayList deltaList = new ArrayList<>();
            deltas = deltaList;
            Object previous = changes.get(0);
            int lastIndex = F1.n_2.k0(changes);
            int index = 0;
            while (index < lastIndex) {
                index++;
                Object next;
                Object current = next = changes.get(index);
                v0.l_2 change = (v0.l_2) next;
                v0.l_2 previousChange = (v0.l_2) previous;
                // Each step stores the absolute differences of both position components between
                // neighbouring changes, so movement back and forth adds up instead of cancelling
                // out.
                long delta = g0.c_2.d(Math.abs(Y.c_2.d(previousChange.e().c()) - Y.c_2.d(change.e().c())),
                        Math.abs(Y.c_2.e(previousChange.e().c()) - Y.c_2.e(change.e().c())));
                deltaList.add(new Y.c_2(delta));
                previous = current;
            }
        } else {
            deltas = F1.u_2.h;
        }
        long total;
        if (deltas.size() == 1) {
            total = ((Y.c_2) F1.m_2.s0(deltas)).a_3;
        } else {
            if (deltas.isEmpty()) {
                throw new UnsupportedOperationException("Empty collection can't be reduced.");
            }
            // The steps are folded, starting from the first one, through Y.c_2.h into one running
            // total.
            Object sum = F1.m_2.s0(deltas);
            int lastIndex = F1.n_2.k0(deltas);
            if (1 <= lastIndex) {
                int index = 1;
                while (true) {
                    long value = ((Y.c_2) deltas.get(index)).a_3;
                    long added = Y.c_2.h(((Y.c_2) sum).a_3, value);
                    sum = new Y.c_2(added);
                    if (index == lastIndex) {
                        break;
                    }
                    index++;
                }
            }
            total = ((Y.c_2) sum).a_3;
        }
        float totalX = Y.c_2.d(total);
        // The result is true only when the second total is strictly below the first (totalX);
        // equal totals, including no movement at all, return false. Steps of (3, 1) and (2, 0)
        // total (5, 1) and return true.
        return !(Y.c_2.e(total) < totalX) ? false : result;
    }

    /**
     * Rejects an unbounded maximum in the scrolling direction, with Integer.MAX_VALUE as the
     * unbounded value. Vertical checks J0.a_2.h, and any other orientation is treated as
     * horizontal and checks J0.a_2.i.
     */
    public static final void checkScrollableContainerConstraints(long constraints, p.O_2 orientation) {
        if (orientation == p.O_2.Vertical) {
            if (J0.a_2.h(constraints) == Integer.MAX_VALUE) {
                throw new IllegalStateException("Vertically scrollable component was measured with an infinity maximum height constraints, which is disallowed. One of the common reasons is nesting layouts like LazyColumn and Column(Modifier.verticalScroll()). If you want to add a header before the list of items please add a header as a separate item() before the main items() inside the LazyColumn scope. There are could be other reasons for this to happen: your ComposeView was added into a LinearLayout with some weight, you applied Modifier.wrapContentSize(unbounded = true) or wrote a custom layout. Please try to remove the source of infinite constraints in the hierarchy above the scrolling container.");
            }
        } else if (J0.a_2.i(constraints) == Integer.MAX_VALUE) {
            throw new IllegalStateException("Horizontally scrollable component was measured with an infinity maximum width constraints, which is disallowed. One of the common reasons is nesting layouts like LazyRow and Row(Modifier.horizontalScroll()). If you want to add a header before the list of items please add a header as a separate item() before the main items() inside the LazyRow scope. There are could be other reasons for this to happen: your ComposeView was added into a LinearLayout with some weight, you applied Modifier.wrapContentSize(unbounded = true) or wrote a custom layout. Please try to remove the source of infinite constraints in the hierarchy above the scrolling container.");
        }
    }

    /**
     * Unpacks a range packed by textRange: start from the high 32 bits and end from the low 32.
     * Each passes through g0.c_2.s with bounds 0 and maxLength. If neither value changes, the same
     * long is returned; otherwise the pair is packed again through textRange and its negative
     * checks.
     */
    public static final long coerceTextRange(long range, int maxLength) {
        int start = (int) (range >> 32);
        int coercedStart = g0.c_2.s(start, 0, maxLength);
        int end = (int) (0xffffffffL & range);
        int coercedEnd = g0.c_2.s(end, 0, maxLength);
        if (coercedStart == start && coercedEnd == end) {
            return range;
        }
        return textRange(coercedStart, coercedEnd);
    }

    // Rethrows a checked exception without declaring it
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to the type variable is erased and not checked, so the original throwable is
        // thrown as is. Callers write throw sneakyThrow(x) so the compiler sees their path end
        // there, and the declared RuntimeException return value is never produced.
        throw (T) thrown;
    }
}
