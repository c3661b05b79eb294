package xxx.ximerix.plapser2.data.update

/**
 * The latest release as the update server describes it; [changelog] is markdown, [apkSize] the
 * package size in bytes when the server names it.
 */
data class AppUpdateInfo(
    val versionCode: Int,
    val versionName: String,
    val changelog: String,
    val apkUrl: String,
    val apkSize: Long? = null,
)
