/*
 * Implements five callback interfaces in one class; kind and the untyped first and second slots
 * pick the code path and carry its inputs, so each caller must pair them correctly. The bitmap
 * callback shows an icon in image views, and the event callback fans each event out to two sinks.
 * apply loads stored events up to a limit together with their metadata. execute deletes events by
 * id or marks payload errors, and create builds a LibraryVersion or a traced component.
 */
package app.listener;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.os.Trace;

import androidx.appcompat.widget.AppCompatImageView;

import com.google.firebase.FirebaseCommonRegistrar;

import imageload.BitmapLoadListener;

import platform.AppInfoSource;

import events.Event;
import events.EventSink;

import components.ComponentContainer;
import components.ComponentFactory;
import components.TracedComponent;

import types.EventType;

import app.version.LibraryVersion;
import app.version.ObjectHolder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.ListIterator;
import java.util.Map;
import java.util.Set;

import transport.EventQuery;

import net.fenvaro.android.xmlparser.activity.PromotionInterstitialActivity;

import logging.PayloadError;

import scheduling.EventStore;

import persistence.EventDao;
import persistence.EventQueryOptions;
import persistence.EventRow;
import persistence.NameValuePair;
import persistence.TransactionFunction;

import builders.MetadataBuilder;

import sync.TransactionTask;

// Shared callback implementation; kind selects the behaviour where several variants exist.
public final class GiftActionListener implements BitmapLoadListener, EventSink, ComponentFactory, TransactionTask, TransactionFunction {
    /**
     * Only execute (kind 6) and create (kind 4) read kind; the other callbacks ignore it.
     */
    public GiftActionListener(int kind, Object first, Object second) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    @Override // imageload.BitmapLoadListener
    public void onBitmapLoaded(Bitmap icon) {
        ObjectHolder objectHolder = PromotionInterstitialActivity.holder;
        // A null bitmap changes nothing; otherwise first, if present, gets the bitmap and second
        // is made visible (0 is View.VISIBLE).
        if (icon != null) {
            Object obj = this.first;
            if (obj != null) {
                ((AppCompatImageView) obj).setImageBitmap(icon);
            }
            ((AppCompatImageView) this.second).setVisibility(0);
        }
    }

    /**
     * Forwards to first and then second; if first throws, second never sees the event.
     */
    @Override // events.EventSink
    public void onEvent(Event event) {
        ((EventSink) this.first).onEvent(event);
        ((EventSink) this.second).onEvent(event);
    }

    @Override // persistence.TransactionFunction
    public Object apply(Object obj) {
        // obj is the open database; first holds the DAO and second the query whose type is fetched
        // first.
        SQLiteDatabase sQLiteDatabase = (SQLiteDatabase) obj;
        EventDao eventDao = (EventDao) this.first;
        EventQueryOptions eventQueryOptions = eventDao.queryOptions;
        int i10 = eventQueryOptions.limit;
        EventQuery eventQuery = (EventQuery) this.second;
        ArrayList arrayList = eventDao.queryEvents(sQLiteDatabase, eventQuery, i10);
        // Tops up from each other event type in enum order, using only the room left. For example,
        // limit 10 with 4 rows of the query's type leaves 6; the loop stops once the limit is met.
        for (EventType eventType : EventType.values()) {
            if (eventType != eventQuery.type) {
                int size = arrayList.size();
                int i11 = eventQueryOptions.limit;
                int i12 = i11 - size;
                if (i12 <= 0) {
                    break;
                }
                arrayList.addAll(eventDao.queryEvents(sQLiteDatabase, eventQuery.forType(eventType), i12));
            }
        }
        HashMap hashMap = new HashMap();
        // Builds a clause such as event_id IN (3,7,9) from the collected ids, with commas only
        // between them.
        StringBuilder sbAppend = new StringBuilder("event_id IN (");
        for (int i13 = 0; i13 < arrayList.size(); i13++) {
            sbAppend.append(((EventRow) arrayList.get(i13)).id);
            if (i13 < arrayList.size() - 1) {
                sbAppend.append(',');
            }
        }
        StringBuilder sbAppend2 = sbAppend.append(')');
        Cursor cursorQuery = sQLiteDatabase.query("event_metadata", new String[]{"event_id", "name", "value"}, sbAppend2.toString(), null, null, null, null);
        try {
            while (cursorQuery.moveToNext()) {
                long j10 = cursorQuery.getLong(0);
                // Groups metadata rows by event id, creating each id's set the first time that id
                // appears.
                Set set = (Set) hashMap.get(j10);
                if (set == null) {
                    set = new HashSet();
                    hashMap.put(j10, set);
                }
                set.add(new NameValuePair(cursorQuery.getString(1), cursorQuery.getString(2)));
            }
            // Closed here once reading ends; if anything in the try throws, the catch closes it
            // and rethrows.
            cursorQuery.close();
            // Rows that have metadata are replaced in place by a copy whose record carries every
            // name/value pair; order, and rows without metadata, stay as they were.
            ListIterator listIterator = arrayList.listIterator();
            while (listIterator.hasNext()) {
                EventRow eventRow = (EventRow) listIterator.next();
                if (hashMap.containsKey(eventRow.id)) {
                    MetadataBuilder metadataBuilderBuilder = eventRow.record.toBuilder();
                    long j11 = eventRow.id;
                    for (NameValuePair nameValuePair : (Set<NameValuePair>) hashMap.get(j11)) {
                        metadataBuilderBuilder.add(nameValuePair.name, nameValuePair.value);
                    }
                    listIterator.set(new EventRow(j11, eventRow.timestamp, metadataBuilderBuilder.build()));
                }
            }
            return arrayList;
        } catch (Throwable th) {
            cursorQuery.close();
            throw th;
        }
    }

    @Override // sync.TransactionTask
    public Object execute() {
        switch (this.kind) {
            case 6:
                // Kind 6: first is the store and second the ids to delete; getClass() fails fast
                // with NullPointerException when the DAO is null.
                EventDao eventDao = (EventDao) ((EventStore) this.first).dao;
                eventDao.getClass();
                Iterable iterable = (Iterable) this.second;
                // With no ids, no DELETE is compiled or run.
                if (iterable.iterator().hasNext()) {
                    String str = "DELETE FROM events WHERE _id in " + EventDao.joinIds(iterable);
                    eventDao.getDatabase().compileStatement(str).execute();
                    break;
                }
                break;
            default:
                // Other kinds: second maps string keys to integers, and both go with
                // PayloadError.INVALID_PAYLOD to the secondary DAO's markPayloadError.
                EventStore eventStore = (EventStore) this.first;
                eventStore.getClass();
                for (Map.Entry entry : (Set<Map.Entry>) ((HashMap) this.second).entrySet()) {
                    ((EventDao) eventStore.secondaryDao).markPayloadError(((Integer) entry.getValue()).intValue(), PayloadError.INVALID_PAYLOD, (String) entry.getKey());
                }
                break;
        }
        return null;
    }

    @Override
    public Object create(ComponentContainer componentContainer) {
        switch (this.kind) {
            case 4:
                // Kind 4: first is the name, and the AppInfoSource in second picks the value: 0
                // target SDK, 1 minimum SDK, 2 device type, anything else the installer package
                // passed through FirebaseCommonRegistrar.a.
                Context context = (Context) componentContainer.get(Context.class);
                String targetPackageName = "";
                switch (((AppInfoSource) this.second).kind) {
                    case 0:
                        ApplicationInfo applicationInfo = context.getApplicationInfo();
                        // Missing application info gives an empty value instead of failing.
                        targetPackageName = applicationInfo != null ? String.valueOf(applicationInfo.targetSdkVersion) : "";
                        break;

                    case 1:
                        ApplicationInfo applicationInfo2 = context.getApplicationInfo();
                        targetPackageName = applicationInfo2 != null ? String.valueOf(applicationInfo2.minSdkVersion) : "";
                        break;

                    case 2:
                        int i =
                                android.os.Build.VERSION.SDK_INT;
                        PackageManager pm = context.getPackageManager();
                        // Checks run in order and the first match wins, so a device with both
                        // television and watch features reports tv. Embedded is only checked on
                        // API 26 or later, and no match gives an empty string.
                        targetPackageName = pm.hasSystemFeature("android.hardware.type.television") ? "tv" : pm.hasSystemFeature("android.hardware.type.watch") ? "watch" : pm.hasSystemFeature("android.hardware.type.automotive") ? "auto" : i >= 26 && pm.hasSystemFeature("android.hardware.type.embedded") ? "embedded" : "";
                        break;

                    default:
                        String installerPackageName = context.getPackageManager().getInstallerPackageName(context.getPackageName());
                        // A null installer name gives an empty value.
                        targetPackageName = installerPackageName != null ? FirebaseCommonRegistrar.a(installerPackageName) : "";

                        break;
                }
                return new LibraryVersion((String) this.first, targetPackageName);
        }
        // Other kinds: first is the trace section name and second wraps the factory that does the
        // work.
        String str = (String) this.first;
        TracedComponent tracedComponent = (TracedComponent) this.second;
        try {
            Trace.beginSection(str);
            Object objApply = tracedComponent.factory.create(componentContainer);
            return objApply;
        } finally {
            Trace.endSection();
        }
    }

    public final int kind;

    public final Object first;

    public final Object second;
}
