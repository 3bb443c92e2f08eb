/*
 * The app manager's delete sends PACKAGE_MANAGER, as the start test checks.
 */
package options

/**
 * The job the result screen runs, sent by name in its "FROM_ENUM" extra.
 */
enum class CleanGuideRepository {
    FILE_MANAGER,
    WHATSAPP_MANAGER,
    APP_MANAGER,
    JUNK_CLEANER,
    PACKAGE_MANAGER,
    PHOTO_COMPRESSION
}
