/*
 * A single class plays many unrelated roles: each constructor fixes a role code in kind and stores
 * one target object, and each method casts target to the type that method needs. A method
 * therefore works only on an instance built with a matching target; for example, lock and unlock
 * need the Lock constructor, update needs the four-byte buffer from kind 20, and the logging
 * helpers need the String constructor. Calling a method on an instance with another kind of target
 * fails with ClassCastException. Several visitor and node-provider methods do nothing, return null
 * or return false.
 */
package app.history;

import accessibility.NodeInfo;
import accessibility.NodeProviderApi26;

import android.content.ClipData;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Log;
import android.view.ContentInfo;
import android.view.View;
import android.view.ViewGroup;

import androidx.datastore.preferences.protobuf.d1_2;
import androidx.recyclerview.widget.l0_2;
import androidx.recyclerview.widget.l1;
import androidx.recyclerview.widget.m0_2;
import androidx.work.impl.WorkDatabase;

import annotations.ArgumentVisitor;
import annotations.ArrayArgumentVisitor;

import async.ContinuationHandle;

import collections.CollectionsHelper;
import collections.IterableHelper;

import com.google.android.gms.tasks.Task;
import com.google.gson.internal.l_2;
import com.qr.barcode.scannerlibrary.ui.fragment.ScannerFragment;

import compat.PermissionHelper;

import config.MapBuilder;

import constants.ClassLiteralValue;

import content.ContentInfoBuilder;
import content.ContentInfoWrapper;

import contentinfo.PlatformContentInfo;

import core.Failures;

import coroutines.Continuation;

import crash.CrashController;
import crash.TaskUtils;
import crash.UncaughtTask;

import db.DatabaseHelper;

import dialog.OnConfirmListener;

import flow.Flow;

import functions.Function2;

import http.Call;
import http.Callback;
import http.Response;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.IllegalFormatException;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.concurrent.locks.Lock;

import load.CacheKeyUpdater;
import load.Encoder;
import load.Options;

import loader.ContextModelLoader;
import loader.LoaderFactory;
import loader.ModelLoader;
import loader.MultiLoaderFactory;

import locks.SimpleLock;

import metadata.Type;
import metadata.TypeBuilder;
import metadata.TypeTable;

import names.ClassId;
import names.Name;

import permissions.Permissions;

import pool.ArrayPool;

import prefs.PreferencesUpdate;

import qr.scanner.reader.creater.ui.fragment.scanner.ScanResultActivity;

import result.Failure;

import settings.SettingsProvider;

import store.DataStore;
import store.SingleProcessDataStore;

import text.StringUtils;

import visitors.ArgumentCollector;

/** Shared implementation of several callbacks; {@code kind} selects which role an instance serves. */
public class ScanHistoryDatabase implements l1, l_2, OnConfirmListener, SimpleLock, Callback, ArgumentVisitor, LoaderFactory, Encoder, ContentInfoBuilder, CacheKeyUpdater, DataStore {
    public static ScanHistoryDatabase instance;
    /**
     * Role code set once by each constructor; apart from the int constructor's switch, no shown
     * method branches on it.
     */
    public final int kind;
    /**
     * The one delegate that every method casts to its own expected type; its runtime type depends
     * on which constructor ran.
     */
    public Object target;

    public ScanHistoryDatabase(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    /**
     * Returns tag, then " : ", then the message, joined by StringUtils.concat; the format is
     * applied only when at least one argument is given, so a bare message keeps any percent signs
     * as written.
     */
    public static String formatMessage(String tag, String format, Object... args) {
        if (args.length > 0) {
            try {
                // Formats with Locale.US so numbers render the same whatever the device locale.
                format = String.format(Locale.US, format, args);
            } catch (IllegalFormatException e) {
                "Unable to format ".concat(format);
                // On a bad pattern the raw format is kept and the arguments are appended, e.g.
                // format "x=%d" with argument "a" gives "x=%d [a]".
                format = format + " [" + TextUtils.join(", ", args) + "]";
            }
        }
        return StringUtils.concat(tag, " : ", format);
    }

    /**
     * Builds the message only when debug level (3) is loggable for the tag; target must be the
     * String made by the String constructor. error and info do the same at levels 6 and 4.
     */
    public void debug(String format, Object... args) {
        if (Log.isLoggable("PlayCore", 3)) {
            formatMessage((String) target, format, args);
        }
    }

    @Override
    public Object B() {
        // target must be a Constructor taking no arguments; the null argument array means no
        // arguments are passed.
        Constructor constructor = (Constructor) target;
        try {
            return constructor.newInstance(null);
        } catch (InstantiationException e) {
            throw new RuntimeException("Failed to invoke " + constructor + " with no args", e);
        } catch (InvocationTargetException e) {
            // Wraps the exception thrown by the constructor itself rather than the reflection
            // wrapper, so callers see the real cause.
            throw new RuntimeException("Failed to invoke " + constructor + " with no args", e.getTargetException());
        } catch (IllegalAccessException e) {
            throw new AssertionError(e);
        }
    }

    public void error(RemoteException e, String format, Object... args) {
        if (Log.isLoggable("PlayCore", 6)) {
            formatMessage((String) target, format, args);
        }
    }

    public void info(String format, Object... args) {
        if (Log.isLoggable("PlayCore", 4)) {
            formatMessage((String) target, format, args);
        }
    }

    @Override
    public void setLinkUri(Uri uri) {
        // setLinkUri, setFlags, setExtras and build all cast target to ContentInfo.Builder, so
        // they work only on an instance whose target is one.
        com.google.android.gms.internal.ads.e_2.r((ContentInfo.Builder) target, uri);
    }

    @Override
    public int b(View view) {
        // Returns the view's top, less the top of the params' b field and less the top margin; n
        // mirrors this for the bottom by adding the matching values.
        ViewGroup.MarginLayoutParams layoutParams = (m0_2) view.getLayoutParams();
        return view.getTop() - ((m0_2) view.getLayoutParams()).b.top - layoutParams.topMargin;
    }

    @Override
    public ContentInfoWrapper build() {
        return new ContentInfoWrapper(new PlatformContentInfo(((ContentInfo.Builder) target).build()));
    }

    @Override
    public void update(byte[] keyBytes, Object value, MessageDigest digest) {
        // A null value adds nothing to the digest, not even the key bytes.
        Integer integer = (Integer) value;
        if (integer != null) {
            digest.update(keyBytes);
            // target is the single four-byte buffer from kind 20, shared by every call, so writes
            // to it are serialized; rewinding to 0 first lets putInt always fill bytes 0 to 3
            // instead of overflowing on a second call.
            synchronized ((ByteBuffer) target) {
                ((Buffer) (ByteBuffer) target).position(0);
                digest.update(((ByteBuffer) target).putInt(integer.intValue()).array());
            }
        }
    }

    @Override
    public int d() {
        return ((l0_2) target).D();
    }

    @Override
    public void setFlags(int flags) {
        com.google.android.gms.internal.ads.e_2.q((ContentInfo.Builder) target, flags);
    }

    /**
     * Resumes the waiting continuation with the response; onFailure resumes the same handle with a
     * Failure instead.
     */
    @Override
    public void onResponse(Call call, Response response) {
        ((ContinuationHandle) target).resume(response);
    }

    @Override
    public Object updateData(Function2 transform, Continuation continuation) {
        // Wraps the transform in a PreferencesUpdate and lets the single-process store run it;
        // getData exposes that store's data flow.
        PreferencesUpdate update = new PreferencesUpdate(transform, null);
        return ((SingleProcessDataStore) target).updateData(update, continuation);
    }

    @Override
    public Flow getData() {
        return ((SingleProcessDataStore) target).data;
    }

    @Override
    public int i() {
        l0_2 layoutManager = (l0_2) target;
        return layoutManager.o - layoutManager.A();
    }

    /**
     * Copies the whole input stream into the file and returns true only when every byte was
     * written and the file closed; the input stream is left open for the caller.
     */
    @Override
    public boolean encode(Object data, File file, Options options) {
        InputStream stream = (InputStream) data;
        ArrayPool pool = (ArrayPool) target;
        // Borrows a 64 KiB buffer from the pool held in target; the finally block hands it back on
        // every path, so it must not be kept after this method.
        byte[] buffer = (byte[]) pool.get(65536, byte[].class);
        boolean success = false;
        OutputStream output = null;
        try {
            output = new FileOutputStream(file);
            int read;
            while ((read = stream.read(buffer)) != -1) {
                output.write(buffer, 0, read);
            }
            output.close();
            success = true;
        } catch (IOException e) {
            // Any read or write error ends the copy and returns false; a partly written file is
            // left in place.
            Log.isLoggable("StreamEncoder", 3);
        } finally {
            if (output != null) {
                try {
                    output.close();
                } catch (IOException e) {
                }
            }
            pool.put(buffer);
        }
        return success;
    }

    public NodeInfo createAccessibilityNodeInfo(int virtualViewId) {
        return null;
    }

    public NodeInfo findFocus(int focus) {
        return null;
    }

    /**
     * target must be the Lock from the Lock constructor; unlock releases the same lock.
     */
    @Override
    public void lock() {
        ((Lock) target).lock();
    }

    @Override
    public View m(int index) {
        return ((l0_2) target).u(index);
    }

    @Override
    public int n(View view) {
        ViewGroup.MarginLayoutParams layoutParams = (m0_2) view.getLayoutParams();
        return view.getBottom() + ((m0_2) view.getLayoutParams()).b.bottom + layoutParams.bottomMargin;
    }

    @Override
    public void visitEnd() {
    }

    @Override
    public void visitEnum(Name name, ClassId enumClassId, Name enumEntryName) {
    }

    @Override
    public void visit(Name name, Object value) {
    }

    @Override
    public ModelLoader build(MultiLoaderFactory multiFactory) {
        return new ContextModelLoader((Context) target, 0);
    }

    @Override
    public ArrayArgumentVisitor visitArray(Name name) {
        // Only an array argument named "b" gets a collector tied to this instance; any other name
        // yields null.
        if ("b".equals(name.asString())) {
            return new ArgumentCollector(this, 2);
        }
        return null;
    }

    @Override
    public ArgumentVisitor visitAnnotation(ClassId classId, Name name) {
        return null;
    }

    @Override
    public void setExtras(Bundle bundle) {
        com.google.android.gms.internal.ads.e_2.s((ContentInfo.Builder) target, bundle);
    }

    /**
     * target must be the type list built by the TypeTable constructor; an index out of range
     * throws.
     */
    public Type getType(int index) {
        return (Type) ((List) target).get(index);
    }

    @Override
    public void unlock() {
        ((Lock) target).unlock();
    }

    @Override
    public void onFailure(Call call, Throwable e) {
        Failure failure = Failures.createFailure(e);
        ((ContinuationHandle) target).resume(failure);
    }

    /**
     * target must be a CrashController; the crash is handed to its worker as an UncaughtTask
     * stamped with the current time.
     */
    public void handleUncaughtException(SettingsProvider settingsProvider, Thread thread, Throwable e) {
        CrashController controller = (CrashController) target;
        // Locking on the controller makes crashes on several threads run one after another.
        synchronized (controller) {
            Objects.toString(e);
            thread.getName();
            Log.isLoggable("FirebaseCrashlytics", 3);
            long currentTimeMillis = System.currentTimeMillis();
            Task task = controller.worker.submit(new UncaughtTask(controller, currentTimeMillis, e, thread, settingsProvider));
            try {
                // Blocks until the task finishes; any failure while waiting is dropped so the
                // handler still returns.
                TaskUtils.await(task);
            } catch (Exception e2) {
            }
        }
    }

    @Override
    public void visitClassLiteral(Name name, ClassLiteralValue value) {
    }

    public boolean performAction(int virtualViewId, int action, Bundle arguments) {
        return false;
    }

    /**
     * Prefixes the message with the process ids, e.g. uid 10123, pid 4567 and s "Split" give "UID:
     * [10123]  PID: [4567] Split"; the result is the tag the logging helpers use.
     */
    public ScanHistoryDatabase(String s) {
        kind = 25;
        target = ("UID: [" + android.os.Process.myUid() + "]  PID: [" + android.os.Process.myPid() + "] ").concat(s);
    }

    /**
     * Stores the table's types in target, rebuilt as nullable from index firstNullable on when bit
     * 0 of the table's bitField is set; otherwise the original iterable is stored as it is.
     */
    public ScanHistoryDatabase(TypeTable typeTable) {
        kind = 13;
        Iterable types = typeTable.typeList;
        // Types from firstNullable onward are rebuilt as nullable.
        if ((typeTable.bitField & 1) == 1) {
            // Example: with four types and firstNullable 2, the types at indexes 2 and 3 are
            // rebuilt nullable and indexes 0 and 1 are copied unchanged.
            int firstNullable = typeTable.firstNullable;
            ArrayList list = new ArrayList<>(IterableHelper.collectionSizeOrDefault(types));
            int i = 0;
            for (Object o : types) {
                int next = i + 1;
                // The index turns negative only after more than Integer.MAX_VALUE elements, and
                // then an index-overflow error is thrown.
                if (i < 0) {
                    CollectionsHelper.throwIndexOverflow();
                    throw null;
                }
                Type type = (Type) o;
                if (i >= firstNullable) {
                    TypeBuilder builder = Type.newBuilder(type);
                    builder.bitField |= 2;
                    builder.nullable = true;
                    type = builder.buildPartial();
                    // A partial build is accepted only if the rebuilt type still reports itself
                    // initialized; otherwise an exception is thrown and the constructor fails.
                    if (!type.isInitialized()) {
                        throw new d1_2();
                    }
                }
                list.add(type);
                i = next;
            }
            types = list;
        }
        target = types;
    }

    public ScanHistoryDatabase(MapBuilder builder) {
        kind = 4;
        // Copies the builder's values into a new map, so later changes to the builder do not show
        // through; the copy cannot be modified.
        target = Collections.unmodifiableMap(new HashMap<>((HashMap) builder.values));
    }

    public ScanHistoryDatabase(ViewGroup group) {
        kind = 5;
        target = group.getOverlay();
    }

    public ScanHistoryDatabase(WorkDatabase workDatabase) {
        kind = 17;
        this.target = workDatabase;
    }

    public ScanHistoryDatabase(Lock lock) {
        kind = 8;
        this.target = lock;
    }

    /**
     * Role code alone chooses the target: 12 an empty map, 20 a four-byte buffer for update, 21 a
     * node provider; 22 and any other code leave target null.
     */
    public ScanHistoryDatabase(int kind) {
        this.kind = kind;
        switch (kind) {
            case 12:
                target = new HashMap<>();
                new HashMap<>();
                return;
            case 20:
                target = ByteBuffer.allocate(4);
                return;
            case 21:
                // API 26 and newer get NodeProviderApi26; older versions get the other provider;
                // both are handed this instance.
                if (Build.VERSION.SDK_INT >= 26) {
                    target = new NodeProviderApi26(this);
                } else {
                    target = new androidx.compose.ui.platform.n_2(this);
                }
                return;
            case 22:
                target = null;
                return;
            default:
                return;
        }
    }

    /**
     * target becomes whatever the e_2.g call returns for the clip and its source.
     */
    public ScanHistoryDatabase(ClipData data, int source) {
        kind = 19;
        target = com.google.android.gms.internal.ads.e_2.g(data, source);
    }
}
