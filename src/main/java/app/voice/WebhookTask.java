/*
 * Kind 0 is WebhookServer's accept loop: it accepts clients on the given socket, hands each to
 * handleConnection and closes it afterwards. Kind 1 removes obsolete entries from a pool, kind 2
 * runs a command and then lets a TransactionExecutor schedule the next one, kind 3 registers a
 * back-press observer on a MainActivity's lifecycle, and any other kind posts a delayed
 * profile-install task on the main looper.
 */
package app.voice;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.LongSparseArray;

import androidx.profileinstaller.ProfileInstallerInitializer;
import androidx.room.TransactionExecutor;

import activity.BackDispatcherObserver;
import activity.BackPressDispatcher;
import activity.BaseComponentActivity;
import cache.CommonPool;
import cache.PoolCleanup;
import profile.AsyncHandlers;
import profile.DelayedInstallTask;
import runtime.Checks;
import util.IntRangeUtils;

import com.cytetra.app.MainActivity;

import java.io.IOException;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketException;
import java.util.Random;

/** Runnable whose {@code kind} selects which task it performs with its two arguments. */
public final class WebhookTask implements Runnable {
    public final int kind;
    public final Object first;
    public final Object second;

    public WebhookTask(Object obj, int i, Object obj2) {
        this.kind = i;
        this.first = obj;
        this.second = obj2;
    }

    @Override // java.lang.Runnable
    public final void run() {
        Runnable command;
        TransactionExecutor executor;
        Handler handler;
        switch (this.kind) {
            case 0:
                WebhookServer webhookServer = (WebhookServer) this.first;
                ServerSocket server = (ServerSocket) this.second;
                // The loop runs only while the server still holds this socket, so replacing or
                // clearing serverSocket ends it at the next accept.
                while (webhookServer.serverSocket == server) {
                    Socket socketAccept;
                    try {
                        socketAccept = server.accept();
                    } catch (SocketException e) {
                        return;
                    } catch (IOException e2) {
                        continue;
                    }
                    try {
                        Checks.checkNotNull(socketAccept);
                        webhookServer.handleConnection(socketAccept);
                    } catch (Throwable th) {
                        try {
                            throw th;
                        } finally {
                            IntRangeUtils.closeFinally(socketAccept, th);
                        }
                    }
                    IntRangeUtils.closeFinally(socketAccept, null);
                }
                return;
            case 1:
                PoolCleanup.removeObsolete((CommonPool) this.first, (LongSparseArray) this.second);
                return;
            case 2:
                command = (Runnable) this.first;
                Checks.checkParameter(command, "$command");
                executor = (TransactionExecutor) this.second;
                Checks.checkParameter(executor, "this$0");
                try {
                    command.run();
                } finally {
                    executor.scheduleNext();
                }
                return;
            case 3:
                BaseComponentActivity componentActivity = (BaseComponentActivity) this.first;
                Checks.checkParameter(componentActivity, "this$0");
                BackPressDispatcher dispatcher = (BackPressDispatcher) this.second;
                Checks.checkParameter(dispatcher, "$dispatcher");
                MainActivity mainActivity = (MainActivity) componentActivity;
                int marker = BaseComponentActivity.staticMarker;
                BackDispatcherObserver observer = new BackDispatcherObserver(dispatcher, mainActivity);
                mainActivity.lifecycleRegistry.addObserver(observer);
                return;
            default:
                ((ProfileInstallerInitializer) this.first).getClass();
                if (Build.VERSION.SDK_INT >= 28) {
                    handler = AsyncHandlers.createAsync(Looper.getMainLooper());
                } else {
                    handler = new Handler(Looper.getMainLooper());
                }
                // nextInt(1000) gives 0 to 999, so the task runs 5000 to 5999 ms after posting.
                int delay = new Random().nextInt(Math.max(1000, 1));
                handler.postDelayed(new DelayedInstallTask((Context) this.second, 0), delay + 5000);
                return;
        }
    }
}
