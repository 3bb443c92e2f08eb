/*
 * Client side of MeasurementService over an Android IBinder. Each method takes a Parcel from
 * obtainParcel, writes its arguments in a fixed order and sends it under its own transaction code.
 * The remote side reads in that same order, so reordering the writes or changing a code breaks the
 * call. Calls with results use transactWithReply, read the result from the returned Parcel and
 * recycle that Parcel before returning. Void calls use transactWithoutReply and read nothing back.
 */
package app.measurement;

import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import binder.BaseProxy;
import com.google.android.gms.internal.measurement.F_2;

import java.util.List;

public final class MeasurementServiceProxy extends BaseProxy implements MeasurementService {
    public MeasurementServiceProxy(IBinder iBinder) {
        // Hands the interface descriptor string and the value 2 to BaseProxy unchanged.
        super(iBinder, "com.google.android.gms.measurement.internal.IMeasurementService", 2);
    }

    @Override
    public final List<TriggeredEvent> getTriggeredEvents(Bundle bundle, AppInfo appInfo) throws RemoteException {
        Parcel parcel = obtainParcel();
        // AppInfo goes first and the Bundle second, the reverse of setConsent, so the order each
        // method uses has to be kept as it is.
        F_2.c(parcel, appInfo);
        F_2.c(parcel, bundle);
        Parcel parcel1 = transactWithReply(parcel, 24);
        // The list is built from the reply with TriggeredEvent.CREATOR before recycle is called,
        // because a Parcel must not be read once it has been recycled.
        List<TriggeredEvent> createTypedArrayList = parcel1.createTypedArrayList(TriggeredEvent.CREATOR);
        parcel1.recycle();
        return createTypedArrayList;
    }

    @Override
    public final void setConsent(Bundle bundle, AppInfo appInfo) throws RemoteException {
        Parcel parcel = obtainParcel();
        F_2.c(parcel, bundle);
        F_2.c(parcel, appInfo);
        // Nothing is read back, so the caller gets no result beyond a possible RemoteException.
        transactWithoutReply(parcel, 19);
    }

    @Override
    public final void setConditionalUserProperty(ConditionalUserProperty conditionalUserProperty, AppInfo appInfo) throws RemoteException {
        Parcel parcel = obtainParcel();
        F_2.c(parcel, conditionalUserProperty);
        F_2.c(parcel, appInfo);
        transactWithoutReply(parcel, 12);
    }

    @Override
    public final void logEvent(EventParcel eventParcel, AppInfo appInfo) throws RemoteException {
        Parcel parcel = obtainParcel();
        F_2.c(parcel, eventParcel);
        F_2.c(parcel, appInfo);
        // Sent under transaction code 1, with the event written before the AppInfo.
        transactWithoutReply(parcel, 1);
    }

    @Override
    public final List<UserProperty> getUserProperties(String str, String str2, boolean z, AppInfo appInfo) throws RemoteException {
        Parcel parcel = obtainParcel();
        parcel.writeString(str);
        parcel.writeString(str2);
        ClassLoader classLoader = F_2.a;
        // The boolean is sent as an int, 1 for true and 0 for false, placed between the two
        // strings and the AppInfo.
        parcel.writeInt(z ? 1 : 0);
        F_2.c(parcel, appInfo);
        Parcel parcel1 = transactWithReply(parcel, 14);
        List<UserProperty> createTypedArrayList = parcel1.createTypedArrayList(UserProperty.CREATOR);
        parcel1.recycle();
        return createTypedArrayList;
    }

    @Override
    public final void resetData(AppInfo appInfo) throws RemoteException {
        Parcel parcel = obtainParcel();
        F_2.c(parcel, appInfo);
        transactWithoutReply(parcel, 6);
    }

    @Override
    public final String getAppInstanceId(AppInfo appInfo) throws RemoteException {
        Parcel parcel = obtainParcel();
        F_2.c(parcel, appInfo);
        Parcel parcel1 = transactWithReply(parcel, 11);
        // Parcel.readString yields null when the remote side wrote a null string, and that null is
        // returned as is.
        String readString = parcel1.readString();
        parcel1.recycle();
        return readString;
    }

    @Override
    public final void setEventTime(long j, String str, String str2, String str3) throws RemoteException {
        Parcel parcel = obtainParcel();
        // The long is written first, followed by the three strings in parameter order; no AppInfo
        // is sent.
        parcel.writeLong(j);
        parcel.writeString(str);
        parcel.writeString(str2);
        parcel.writeString(str3);
        transactWithoutReply(parcel, 10);
    }

    @Override
    public final void performBatchUpload(AppInfo appInfo) throws RemoteException {
        Parcel parcel = obtainParcel();
        F_2.c(parcel, appInfo);
        transactWithoutReply(parcel, 27);
    }

    @Override
    public final List<ConditionalUserProperty> getConditionalUserPropertiesByParams(String str, String str2, String str3) throws RemoteException {
        Parcel parcel = obtainParcel();
        parcel.writeString(null);
        parcel.writeString(str2);
        parcel.writeString(str3);
        Parcel parcel1 = transactWithReply(parcel, 17);
        List<ConditionalUserProperty> createTypedArrayList = parcel1.createTypedArrayList(ConditionalUserProperty.CREATOR);
        parcel1.recycle();
        return createTypedArrayList;
    }

    @Override
    public final byte[] getEventBundle(EventParcel eventParcel, String str) throws RemoteException {
        Parcel parcel = obtainParcel();
        F_2.c(parcel, eventParcel);
        parcel.writeString(str);
        Parcel parcel1 = transactWithReply(parcel, 9);
        // The whole result is one byte array; createByteArray returns null when the remote side
        // wrote a null array.
        byte[] createByteArray = parcel1.createByteArray();
        parcel1.recycle();
        return createByteArray;
    }

    @Override
    public final void endSession(AppInfo appInfo) throws RemoteException {
        Parcel parcel = obtainParcel();
        F_2.c(parcel, appInfo);
        transactWithoutReply(parcel, 4);
    }

    @Override
    public final List<UserProperty> getUserPropertiesForApp(String str, String str2, String str3, boolean z) throws RemoteException {
        Parcel parcel = obtainParcel();
        parcel.writeString(null);
        parcel.writeString(str2);
        parcel.writeString(str3);
        ClassLoader classLoader = F_2.a;
        // Uses the same int encoding for the boolean as getUserProperties, but here it is the last
        // value written and no AppInfo follows it.
        parcel.writeInt(z ? 1 : 0);
        Parcel parcel1 = transactWithReply(parcel, 15);
        List<UserProperty> createTypedArrayList = parcel1.createTypedArrayList(UserProperty.CREATOR);
        parcel1.recycle();
        return createTypedArrayList;
    }

    @Override
    public final void onAppForeground(AppInfo appInfo) throws RemoteException {
        Parcel parcel = obtainParcel();
        F_2.c(parcel, appInfo);
        transactWithoutReply(parcel, 18);
    }

    @Override
    public final void setUserPropertyValue(UserProperty userProperty, AppInfo appInfo) throws RemoteException {
        Parcel parcel = obtainParcel();
        F_2.c(parcel, userProperty);
        F_2.c(parcel, appInfo);
        transactWithoutReply(parcel, 2);
    }

    @Override
    public final List<ConditionalUserProperty> getConditionalUserPropertiesByApp(String str, String str2, AppInfo appInfo) throws RemoteException {
        Parcel parcel = obtainParcel();
        parcel.writeString(str);
        parcel.writeString(str2);
        F_2.c(parcel, appInfo);
        // Code 16 takes two strings followed by AppInfo, whereas
        // getConditionalUserPropertiesByParams sends three strings and no AppInfo under code 17.
        Parcel parcel1 = transactWithReply(parcel, 16);
        List<ConditionalUserProperty> createTypedArrayList = parcel1.createTypedArrayList(ConditionalUserProperty.CREATOR);
        parcel1.recycle();
        return createTypedArrayList;
    }

    @Override
    public final void resetAnalyticsData(AppInfo appInfo) throws RemoteException {
        Parcel parcel = obtainParcel();
        F_2.c(parcel, appInfo);
        transactWithoutReply(parcel, 20);
    }

    @Override
    public final void performCleanup(AppInfo appInfo) throws RemoteException {
        Parcel parcel = obtainParcel();
        F_2.c(parcel, appInfo);
        transactWithoutReply(parcel, 25);
    }

    @Override
    public final void setEventDefaults(AppInfo appInfo) throws RemoteException {
        Parcel parcel = obtainParcel();
        F_2.c(parcel, appInfo);
        transactWithoutReply(parcel, 26);
    }

    @Override
    public final SessionInfo getSessionInfo(AppInfo appInfo) throws RemoteException {
        Parcel parcel = obtainParcel();
        F_2.c(parcel, appInfo);
        Parcel parcel1 = transactWithReply(parcel, 21);
        // A single SessionInfo is read through F_2.a with SessionInfo.CREATOR rather than as a
        // typed list, and its result is cast to SessionInfo.
        SessionInfo sessionInfo = (SessionInfo) F_2.a(parcel1, SessionInfo.CREATOR);
        parcel1.recycle();
        return sessionInfo;
    }
}
