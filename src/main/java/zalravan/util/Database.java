/*
 * Database builds a MariaDB JDBC URL and login from the SQL settings when it is constructed, and
 * each read or write then opens its own connection through DriverManager and closes it with
 * try-with-resources. createStructure sends three CREATE TABLE IF NOT EXISTS statements through
 * write, so running it again on a later start leaves existing tables and rows alone. read turns a
 * result set into numbered lists of strings. Both methods wrap SQLException in
 * IllegalStateException, so database failures reach callers as unchecked exceptions. SQL text is
 * run exactly as given, so callers build the whole statement, table prefix included.
 */
package zalravan.util;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.HashMap;

import zalravan.ZalraVan;

/**
 * The MariaDB/MySQL store, reached with Configuration.sql.*; each call opens its own connection.
 */
public class Database {

    /**
     * The connection settings are final and read once at construction, so later changes to the SQL
     * settings do not reach an existing instance.
     */
    private final String url;
    private final String user;
    private final String password;

    public Database(ZalraVan plugin) {
        ConfigData config = ConfigData.getInstance();
        url = "jdbc:mariadb://" + config.getSqlHost() + "/" + config.getSqlDatabaseName();
        user = config.getSqlUser();
        password = config.getSqlPass();
    }

    /**
     * Creates the bounties, exempt and accepted tables, with the table prefix, where missing.
     */
    public void createStructure() {
        // The prefix is pasted inside the backquotes, so prefix test_ gives `test_bounties`;
        // callers of read and write must use the same prefix in their SQL.
        String prefix = ConfigData.getInstance().getSqlTablePrefix();
        // None of the three tables declares a key or unique constraint, so the tables themselves
        // allow duplicate rows.
        write("CREATE TABLE IF NOT EXISTS `" + prefix + "bounties` (bountytarget VARCHAR(32), bountyassigner VARCHAR(32), bounty INT)");
        write("CREATE TABLE IF NOT EXISTS `" + prefix + "exempt` (username VARCHAR(32), exemptfromusername VARCHAR(32), timestamp BIGINT)");
        write("CREATE TABLE IF NOT EXISTS `" + prefix + "accepted` (username VARCHAR(32), usernameaccepted VARCHAR(32))");
    }

    /**
     * The rows keyed 1, 2, ... in result order, each its column values as text.
     */
    public HashMap<Integer, ArrayList<String>> read(String sql) {
        HashMap<Integer, ArrayList<String>> rows = new HashMap<Integer, ArrayList<String>>();
        try (Connection connection = DriverManager.getConnection(url, user, password);
                Statement statement = connection.createStatement();
                ResultSet result = statement.executeQuery(sql)) {
            int columns = result.getMetaData().getColumnCount();
            while (result.next()) {
                ArrayList<String> row = new ArrayList<String>();
                for (int column = 1; column <= columns; column++) {
                    // JDBC getString returns null for SQL NULL, so a row list may hold nulls;
                    // column indices start at 1.
                    row.add(result.getString(column));
                }
                // The key is the row count so far plus one, so two rows get keys 1 and 2; an empty
                // result gives an empty map, not null.
                rows.put(rows.size() + 1, row);
            }
        } catch (SQLException e) {
            throw new IllegalStateException(e);
        }
        return rows;
    }

    public void write(String sql) {
        try (Connection connection = DriverManager.getConnection(url, user, password);
                Statement statement = connection.createStatement()) {
            // The affected-row count from executeUpdate is discarded.
            statement.executeUpdate(sql);
        } catch (SQLException e) {
            throw new IllegalStateException(e);
        }
    }
}
