/*
 * Declares a binder interface for a remote measurement service, so every method declares
 * RemoteException for calls that cross processes. Most methods take an AppInfo along with
 * Parcelable or primitive arguments. MeasurementServiceProxy implements each method by writing the
 * arguments into a Parcel and sending it under its own transaction code. Void methods go through
 * transactWithoutReply. The others read their result from the reply Parcel.
 */
package app.measurement;

import android.os.Bundle;
import android.os.IInterface;
import android.os.RemoteException;

import java.util.List;

public interface MeasurementService extends IInterface {
    String getAppInstanceId(AppInfo appInfo) throws RemoteException;

    List<ConditionalUserProperty> getConditionalUserPropertiesByParams(String str, String str2, String str3) throws RemoteException;

    List<ConditionalUserProperty> getConditionalUserPropertiesByApp(String str, String str2, AppInfo appInfo) throws RemoteException;

    /**
     * Returns raw bytes rather than a parcelable; the proxy reads them with createByteArray.
     */
    byte[] getEventBundle(EventParcel eventParcel, String str) throws RemoteException;

    void endSession(AppInfo appInfo) throws RemoteException;

    List<UserProperty> getUserPropertiesForApp(String str, String str2, String str3, boolean z) throws RemoteException;

    void onAppForeground(AppInfo appInfo) throws RemoteException;

    void setUserPropertyValue(UserProperty userProperty, AppInfo appInfo) throws RemoteException;

    List<UserProperty> getUserProperties(String str, String str2, boolean z, AppInfo appInfo) throws RemoteException;

    void resetAnalyticsData(AppInfo appInfo) throws RemoteException;

    void performCleanup(AppInfo appInfo) throws RemoteException;

    void setEventDefaults(AppInfo appInfo) throws RemoteException;

    SessionInfo getSessionInfo(AppInfo appInfo) throws RemoteException;

    List<TriggeredEvent> getTriggeredEvents(Bundle bundle, AppInfo appInfo) throws RemoteException;

    void setConsent(Bundle bundle, AppInfo appInfo) throws RemoteException;

    void setConditionalUserProperty(ConditionalUserProperty conditionalUserProperty, AppInfo appInfo) throws RemoteException;

    void logEvent(EventParcel eventParcel, AppInfo appInfo) throws RemoteException;

    void resetData(AppInfo appInfo) throws RemoteException;

    /**
     * The only method that takes a long, and one of the few that take no AppInfo.
     */
    void setEventTime(long j, String str, String str2, String str3) throws RemoteException;

    void performBatchUpload(AppInfo appInfo) throws RemoteException;
}
