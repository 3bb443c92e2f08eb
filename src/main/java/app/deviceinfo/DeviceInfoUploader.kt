/*
 * Collects storage, RAM, build and install details and packs them with the FCM token into a
 * DeviceInfoModel. It serializes the model with Gson and posts the JSON to
 * create_and_update_device_info through the view model's reviewRepo.
 */
package app.deviceinfo

import com.google.gson.Gson
import android.content.pm.PackageManager
import android.os.Build
import android.util.Log
import com.alnoto.domain.model.remote.DeviceInfoModel
import java.text.SimpleDateFormat
import java.util.Locale

internal suspend fun async(
    viewModel: HomeViewModel,
    packageManager: PackageManager,
    packageName: String,
    fcmToken: String,
    version: String
) {
    val deviceStorage = viewModel.getFormattedStorage()
    val ramPair = viewModel.deviceInfoRepository.getRamInfo()
    // Flag 0 asks for no extra fields. getPackageInfo throws NameNotFoundException if packageName
    // is not installed, which ends the call before anything is posted.
    val packageInfo = packageManager.getPackageInfo(packageName, 0)
    val creationTime = packageInfo.firstInstallTime
    // The date is formatted in the default locale and time zone.
    val formattedDate = java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(creationTime)
    // Constructor arguments are positional. Each as String cast below throws ClassCastException if
    // a pair element is not a String.
    val deviceInfo = DeviceInfoModel(
        fcmToken,
        "151, 13.2.3",
        Build.MODEL.toString(),
        "Android ${Build.VERSION.RELEASE}, API ${Build.VERSION.SDK_INT}",
        deviceStorage.first as String,
        deviceStorage.second as String,
        ramPair.first as String,
        ramPair.second as String,
        formattedDate,
        version
    )

    // Serialize the model to JSON
    val deviceInfoJson = Gson().toJson(deviceInfo)

    // Only the JSON length is logged; the token stays out of the log.
    Log.e("PrintDeviceInfo", "PrintDeviceInfo length = ${deviceInfoJson.length}")
    viewModel.reviewRepo.post(
        DeviceInfoModel::class.java,
        "create_and_update_device_info",
        deviceInfoJson
    )
}
