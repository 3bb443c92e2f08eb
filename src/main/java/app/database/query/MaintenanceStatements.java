/*
 * Supplies the SQL text for Room's `SharedSQLiteStatement`, which compiles it from `createQuery`
 * and reuses the compiled statement between acquire and release. Each instance is fixed to one
 * statement by the index given at construction; for example, `AppManagerDao` builds index 0 to
 * empty the app manager table. An index outside 0 through 16 is only detected when `createQuery`
 * runs, not when the object is built.
 */
package app.database.query;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

public final class MaintenanceStatements extends SharedSQLiteStatement {
    /**
     * This is read each time `createQuery` runs, so the index cannot change the SQL of an instance
     * once it is built.
     */
    public final int statementIndex;

    public MaintenanceStatements(RoomDatabase database, int i) {
        super(database);
        this.statementIndex = i;
    }

    @Override
    public final String createQuery() {
        switch (this.statementIndex) {
            case 0:
                return "DELETE FROM app_manager_model";
            case 1:
                // Deletes file rows whose path is absent from temp_file_path_model. The temp table
                // must therefore hold the current paths first: if it is empty, every file row is
                // deleted.
                return "\n    DELETE FROM file_manager_model\n    WHERE NOT EXISTS (SELECT 1 FROM temp_file_path_model WHERE temp_file_path_model.filePath = file_manager_model.filePath)\n    ";
            case 2:
                // This clears the temp path table, which would normally happen after statement 1
                // has used it.
                return "DELETE FROM temp_file_path_model";
            case 3:
                // Parameters bind in order: the blur flag first, then the file path.
                return "UPDATE file_manager_model SET isBlurImage=? WHERE filePath = ?";
            case 4:
                // Three parameters bind in order: the duplicate flag, the group id, then the path.
                return "UPDATE file_manager_model SET isDuplicateImage=?, duplicateGroupId=? WHERE filePath = ?";
            case 5:
                return "DELETE FROM file_manager_model";
            case 6:
                // Resets both flags and both group ids on any row whose similar or duplicate group
                // has exactly one member. For example, if group 5 is left with a single row after
                // deletions, that row's `similarGroupId` and `duplicateGroupId` both become 0,
                // even if its other group still has several members.
                return "\n    UPDATE file_manager_model\n    SET isSimilarImage = 0, isDuplicateImage = 0, similarGroupId = 0, duplicateGroupId = 0\n    WHERE similarGroupId IN (\n        SELECT similarGroupId\n        FROM file_manager_model\n        GROUP BY similarGroupId\n        HAVING COUNT(*) = 1\n    )\n    OR duplicateGroupId IN (\n        SELECT duplicateGroupId\n        FROM file_manager_model\n        GROUP BY duplicateGroupId\n        HAVING COUNT(*) = 1\n    );\n";
            case 7:
                // This takes nine parameters: seven new values from `lastModified` through
                // `folderType`, then the path, then a `lastModified` to compare. A row whose
                // stored `lastModified` equals the compared value is left alone, so an unchanged
                // file keeps its group ids and flags.
                return "\n        UPDATE file_manager_model\n        SET \n            lastModified = ?,\n            fileName = ?,\n            similarGroupId = 0,\n            duplicateGroupId = 0,\n            isSimilarImage = 0,\n            isDuplicateImage = 0,\n            isBlurImage = 0,\n            fileType = ?,\n            fileSize = ?,\n            dateAdded = ?,\n            extension = ?,\n            folderType = ?\n        WHERE filePath = ? AND lastModified != ?\n    ";
            case 8:
                return "DELETE FROM notifications_model";
            case 9:
                return "DELETE FROM untracked_notification_apps_model";
            case 10:
                // The only parameter is the package name, and rows for other packages are kept.
                return "DELETE FROM untracked_notification_apps_model WHERE packageName = ?";
            case 11:
                return "DELETE FROM quick_scan_child_parent_join";
            case 12:
                return "DELETE FROM quick_scan_category_model";
            case 13:
                return "DELETE FROM quick_scan_parent_model";
            case 14:
                return "DELETE FROM quick_scan_child_model";
            case 15:
                // Recomputes size and count for every parent row from its children through the
                // join table. A parent with no linked children gets size 0 through COALESCE and a
                // count of 0. Running it after statements 11 or 14 therefore zeroes every parent's
                // totals.
                return "\n    UPDATE quick_scan_parent_model\n    SET totalFileSize = (\n        SELECT COALESCE(SUM(c.fileSize), 0) \n        FROM quick_scan_child_model c\n        JOIN quick_scan_child_parent_join j ON c.filePath = j.childID\n        WHERE j.parentID = quick_scan_parent_model.id\n    ),\n    totalFileCount = (\n        SELECT COALESCE(COUNT(*), 0) \n        FROM quick_scan_child_model c\n        JOIN quick_scan_child_parent_join j ON c.filePath = j.childID\n        WHERE j.parentID = quick_scan_parent_model.id\n    )\n";
            case 16:
                return "DELETE FROM whatsapp_manager_model";
            default:
                // An unknown index fails here, at the point where Room asks for the SQL.
                throw new IllegalArgumentException("Unknown statement index: " + this.statementIndex);
        }
    }
}
