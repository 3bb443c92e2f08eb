/*
 * Maps a numeric index to one fixed SQL statement on the SystemIdInfo, WorkProgress or workspec
 * tables. The constructor stores the index, and d() switches on it to return the matching text.
 * Indices 17 to 28 each have their own statement, and any other index gets the delete-by-id
 * statement.
 */
package app.database.query;

// Library branches (WorkManager's own statements on SystemIdInfo, WorkProgress and workspec) moved
// out of MaintenanceStatements.createQuery(); the app's statements #0-16 stay in the built class.
final class MaintenanceStatements {
    /**
     * Set once by the constructor and never changed, so d() returns the same string on every call.
     */
    final int statementIndex;

    MaintenanceStatements(int i) {
        this.statementIndex = i;
    }

    /**
     * Returns the SQL text only, and each ? must be bound in order; for example, index 22 takes
     * the override time first and the id second.
     */
    final String d() {
        switch (this.statementIndex) {
            case 17:
                return "DELETE FROM SystemIdInfo where work_spec_id=? AND generation=?";
            case 18:
                return "DELETE FROM SystemIdInfo where work_spec_id=?";
            case 19:
                return "DELETE from WorkProgress where work_spec_id=?";
            case 20:
                return "DELETE FROM WorkProgress";
            case 21:
                return "UPDATE workspec SET run_attempt_count=0 WHERE id=?";
            case 22:
                return "UPDATE workspec SET next_schedule_time_override=? WHERE id=?";
            case 23:
                // Changes the row only when the stored override generation equals the bound one,
                // and writes the largest signed 64-bit value rather than NULL.
                return "UPDATE workspec SET next_schedule_time_override=9223372036854775807 WHERE (id=? AND next_schedule_time_override_generation=?)";
            case 24:
                return "UPDATE workspec SET schedule_requested_at=? WHERE id=?";
            case 25:
                return "UPDATE workspec SET schedule_requested_at=-1 WHERE state NOT IN (2, 3, 5)";
            case 26:
                return "DELETE FROM workspec WHERE state IN (2, 3, 5) AND (SELECT COUNT(*)=0 FROM dependency WHERE     prerequisite_id=id AND     work_spec_id NOT IN         (SELECT id FROM workspec WHERE state IN (2, 3, 5)))";
            case 27:
                return "UPDATE workspec SET generation=generation+1 WHERE id=?";
            case 28:
                return "UPDATE workspec SET stop_reason=? WHERE id=?";
            // Every index other than 17 to 28, including negative ones, reaches this statement.
            default:
                return "DELETE FROM workspec WHERE id=?";
        }
    }
}
