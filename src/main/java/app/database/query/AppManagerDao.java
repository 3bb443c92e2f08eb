/*
 * Holds the shared database client plus one write adapter and one maintenance statement for the
 * app manager table, each built with index 0. The fields are public so the query and write tasks
 * in this package can read `__db` and the adapters directly.
 */
package app.database.query;

import com.alnoto.data.source.local.db.CleanMasterDbClient_Impl;

public final class AppManagerDao extends AppManagerQueries {
    public final CleanMasterDbClient_Impl __db;
    public final ModelInsertAdapter __insertionAdapterOfAppManagerModel;
    public final MaintenanceStatements __preparedStmtOfDeleteAllAppManagerModel;
    public final AppManagerUpsertAdapter __upsertionAdapterOfAppManagerModel;
    public final MultiUpdateAdapter __updateAdapterOfAppManagerModel;

    public AppManagerDao(CleanMasterDbClient_Impl database) {
        this.__db = database;
        // The insert and update adapters also receive this DAO, while the upsert adapter and the
        // statement get only the database. Index 0 on `MaintenanceStatements` selects the delete
        // of every app_manager_model row.
        this.__insertionAdapterOfAppManagerModel = new ModelInsertAdapter(this, database, 0);
        this.__upsertionAdapterOfAppManagerModel = new AppManagerUpsertAdapter(database, 0);
        this.__updateAdapterOfAppManagerModel = new MultiUpdateAdapter(this, database, 0);
        this.__preparedStmtOfDeleteAllAppManagerModel = new MaintenanceStatements(database, 0);
    }
}
