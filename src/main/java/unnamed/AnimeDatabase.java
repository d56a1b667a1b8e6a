/*
 * Stores the app's local lists in one SQLite file at schema version 2: favorites, watched
 * chapters, viewing history, recent episode positions and downloads. Favorite, history and
 * download rows are primary-keyed by link and map to and from Movie objects, while chapter and
 * recent-episode rows use an autoincrement id, so repeated inserts add new rows there. Write
 * methods each open a writable connection, apply one change and close it before returning. Read
 * methods catch exceptions and fall back to false, null or whatever rows were gathered before the
 * failure.
 */
package unnamed;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.HashMap;

public class AnimeDatabase extends SQLiteOpenHelper {

    public AnimeDatabase(Context context) {
        // File name and schema version 2; raising the version makes the framework call onUpgrade
        // on the next open.
        super(context, "Anime 247.db", null, 2);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Every statement uses IF NOT EXISTS so onUpgrade can rerun this method on an existing
        // file without failing on tables that are already there.
        String sql = "CREATE TABLE IF NOT EXISTS MovieFavorite(link Text PRIMARY KEY, "
                + "name Text, image Text, "
                + "year Text, kind"
                + " Text, total_chapter Text, "
                + "description Text, type"
                + " Integer, id Text )";
        db.execSQL(sql);

        // The key is a separate autoincrement id, so one link can hold many rows, one per stored
        // chapter.
        sql = "CREATE TABLE IF NOT EXISTS ChapterHistory(id Integer PRIMARY KEY AUTOINCREMENT, " +
                "link Text, "
                + "chapters Text )";
        db.execSQL(sql);

        sql = "CREATE TABLE IF NOT EXISTS MovieHistory(link Text PRIMARY KEY, "
                + "name Text, image Text, "
                + "year Text, kind"
                + " Text, total_chapter Text, "
                + "description Text, type Integer, "
                + "date_create Text, id"
                + " Text )";
        db.execSQL(sql);

        // Recent episode rows also use an autoincrement key, so several rows can exist for one
        // link; time_recent holds a long.
        sql = "CREATE TABLE IF NOT EXISTS EpisodeRecent(id Integer PRIMARY KEY AUTOINCREMENT, " +
                "link Text, "
                + "playlist_index" + " Integer, "
                + "episode_index" + " Integer, "
                + "time_recent" + " Integer" +
                " )";
        db.execSQL(sql);

        // Downloads are keyed by link, so one row per link can exist, while lookups and deletes
        // elsewhere match on path_local instead.
        sql = "CREATE TABLE IF NOT EXISTS MovieDownload(link Text PRIMARY KEY, "
                + "name Text, " + "thumb" + " Text, "
                + "episode" + " Text, "
                + "date_create Text, "
                + "path_local" + " Text )";
        db.execSQL(sql);
    }

    @Override
    public void onOpen(SQLiteDatabase db) {
        super.onOpen(db);
        // The framework calls onOpen after any create or upgrade, so every opened connection ends
        // up on the rollback journal rather than write-ahead logging.
        db.disableWriteAheadLogging();
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Rerunning onCreate only adds tables that are missing; existing tables keep their rows
        // and columns, so a column added to a CREATE statement never reaches an older file this
        // way.
        if (newVersion != oldVersion)
            onCreate(db);
    }

    /**
     * insert reports a primary-key conflict by returning -1 instead of throwing, so a link that is
     * already a favorite leaves the stored row unchanged and true is still returned.
     */
    public boolean addFavorite(Movie item) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("link", item.getLink());
        values.put("name", item.getName());
        values.put("image", item.getImage());
        values.put("year", item.getYear());
        values.put("kind", item.getKind());
        values.put("total_chapter", item.getChapter());
        values.put("description", item.getDescription());
        values.put("type", item.getTypeAnime());
        values.put("id", item.getId());

        db.insert("MovieFavorite", null, values);
        db.close();  // Closing database connection
        return true;
    }

    /**
     * Each call adds a row even when the same link and chapter are already stored;
     * hasChapterHistory and getChapterHistory both cope with such duplicates.
     */
    public boolean addChapterHistory(String link, String chapter) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("link", link);
        values.put("chapters", chapter);
        db.insert("ChapterHistory", null, values);
        db.close();  // Closing database connection
        return true;
    }

    /**
     * Concatenating with an empty string turns a null link into the text "null" instead of binding
     * a null, so a null argument only matches a row whose link is that text.
     */
    public void removeFavorite(String link) {
        SQLiteDatabase db = this.getWritableDatabase();
        String selection = "link=?";
        db.delete("MovieFavorite", selection,
                new String[]{"" + link});
        db.close();
    }

    public void clearHistory() {
        SQLiteDatabase db = this.getWritableDatabase();
        // A null where clause deletes every row of the table; clearFavorites and clearDownloads
        // work the same way on their tables.
        db.delete("MovieHistory", null, null);
        db.close();
    }

    public void clearFavorites() {
        SQLiteDatabase db = this.getWritableDatabase();
        db.delete("MovieFavorite", null, null);
        db.close();
    }

    /**
     * The loop body runs at most once because of the break, so the answer depends only on the
     * first matching row: true when its link is non-empty. An empty cursor is already after the
     * last row once moveToFirst fails, which yields false.
     */
    public boolean isFavorite(String link) {
        try {
            SQLiteDatabase db = this.getReadableDatabase();
            Cursor cursor = db.query("MovieFavorite", new String[]{
                            "link"}, "link=?",
                    new String[]{link},
                    null, null, null, null);
            if (cursor != null) {
                cursor.moveToFirst();
                boolean result = false;
                while (!cursor.isAfterLast()) {
                    String rowLink = cursor.getString(cursor
                            .getColumnIndex("link"));
                    if (rowLink != null && !rowLink.isEmpty()) {
                        result = true;
                    }
                    break;
                }
                cursor.close();
                return result;
            }
        } catch (Exception e) {
            // A null link makes the argument binding throw, and that exception ends here as false.
            return false;
        }
        return false;
    }

    /**
     * Returns every favorite in storage order with no sort applied.
     */
    public ArrayList<Movie> getFavorites() {
        ArrayList<Movie> movies = new ArrayList<>();
        try {
            SQLiteDatabase db = this.getReadableDatabase();
            Cursor cursor = db.rawQuery("select * from MovieFavorite",
                    null);
            if (cursor != null) {
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    Movie item = new Movie();
                    item.setLink(cursor.getString(cursor
                            .getColumnIndex("link")));
                    item.setName(cursor.getString(cursor
                            .getColumnIndex("name")));
                    item.setImage(cursor.getString(cursor
                            .getColumnIndex("image")));
                    // year and chapter are set to empty strings rather than read, so the year and
                    // total_chapter saved by addFavorite are not restored.
                    item.setYear("");
                    item.setKind(cursor.getString(cursor
                            .getColumnIndex("kind")));
                    item.setChapter("");
                    item.setDescription(cursor.getString(cursor.getColumnIndex("description")));
                    // type is an Integer column read as a string, which yields its decimal text; a
                    // stored 2 comes back as "2".
                    item.setTypeAnime(cursor.getString(cursor.getColumnIndex("type")));
                    item.setId(cursor.getString(cursor
                            .getColumnIndex("id")));
                    movies.add(item);
                    cursor.moveToNext();
                }
                cursor.close();
            }
            db.close();
        } catch (Exception e) {
            // On any exception the items built before the failure are returned, so a partial list
            // is possible.
            return movies;
        }
        return movies;
    }


    /**
     * Same first-row check as isFavorite, made against MovieHistory.
     */
    public boolean isInHistory(String link) {
        try {
            SQLiteDatabase db = this.getReadableDatabase();
            Cursor cursor = db.query("MovieHistory", new String[]{
                            "link"}, "link=?",
                    new String[]{link},
                    null, null, null, null);
            if (cursor != null) {
                cursor.moveToFirst();
                boolean result = false;
                while (!cursor.isAfterLast()) {
                    String rowLink = cursor.getString(cursor
                            .getColumnIndex("link"));
                    if (rowLink != null && !rowLink.isEmpty()) {
                        result = true;
                    }
                    break;
                }
                cursor.close();
                return result;
            }
        } catch (Exception e) {
            return false;
        }
        return false;
    }

    /**
     * Looks up by local path rather than link, matching how removeDownload identifies rows; true
     * when the first matching path is non-empty.
     */
    public boolean isDownloaded(String pathLocal) {
        try {
            SQLiteDatabase db = this.getReadableDatabase();
            Cursor cursor = db.query("MovieDownload", new String[]{
                            "path_local"}, "path_local" + "=?",
                    new String[]{pathLocal},
                    null, null, null, null);
            if (cursor != null) {
                cursor.moveToFirst();
                boolean result = false;
                while (!cursor.isAfterLast()) {
                    String rowPath = cursor.getString(cursor
                            .getColumnIndex("path_local"));
                    if (rowPath != null && !rowPath.isEmpty()) {
                        result = true;
                    }
                    break;
                }
                cursor.close();
                return result;
            }
        } catch (Exception e) {
            return false;
        }
        return false;
    }

    /**
     * Changes only date_create of the matching row; an unknown link matches nothing. Because
     * addHistory cannot overwrite an existing link, this is how an existing entry's position in
     * getHistory changes.
     */
    public void updateHistoryDate(String link, String dateCreate) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("date_create", dateCreate);
        db.update("MovieHistory", values, "link=?",
                new String[]{"" + link});
        db.close();
    }

    /**
     * offset is a row offset, not a page number. For example, offset 30 skips 30 rows and returns at
     * most the next 30. An offset at or past the row count returns an empty list.
     */
    public ArrayList<Movie> getHistory(int offset) {
        ArrayList<Movie> movies = new ArrayList<>();
        try {
            SQLiteDatabase db = this.getReadableDatabase();
            // date_create is a Text column, so DESC sorts the strings lexically; entries come out
            // newest first only if dates are written in a format that sorts that way.
            Cursor cursor = db.rawQuery(
                    "select * from MovieHistory ORDER BY "
                            + "date_create DESC", null);
            // The count check skips the loop for an offset at or past the end; with 45 rows and
            // offset 30, the cursor moves to row 30 and rows 30 to 44 give 15 items.
            if (cursor != null && cursor.getCount() > offset) {
                cursor.moveToPosition(offset);
                while (!cursor.isAfterLast()) {
                    Movie item = new Movie();
                    item.setLink(cursor.getString(cursor
                            .getColumnIndex("link")));
                    item.setName(cursor.getString(cursor
                            .getColumnIndex("name")));
                    item.setImage(cursor.getString(cursor
                            .getColumnIndex("image")));
                    item.setYear("");
                    item.setKind(cursor.getString(cursor
                            .getColumnIndex("kind")));
                    item.setChapter("");
                    item.setDescription(cursor.getString(cursor.getColumnIndex("description")));
                    item.setTypeAnime(cursor.getString(cursor
                            .getColumnIndex("type")));
                    item.setDateCreate(cursor.getString(cursor
                            .getColumnIndex("date_create")));
                    item.setId(cursor.getString(cursor
                            .getColumnIndex("id")));
                    movies.add(item);
                    // Checked after adding, so a page holds at most 30 items and the cursor is
                    // closed on the thirtieth row.
                    if (movies.size() >= 30) {
                        break;
                    }
                    cursor.moveToNext();
                }
                cursor.close();
            }
            db.close();
        } catch (Exception e) {
            return movies;
        }
        return movies;
    }

    /**
     * Each chapter is stored as both key and value, so the map acts as a set: duplicate rows for
     * one chapter collapse to a single entry and membership is tested by key.
     */
    public HashMap<String, String> getChapterHistory(String link) {
        HashMap<String, String> hashMap = new HashMap<>();
        try {
            SQLiteDatabase db = this.getReadableDatabase();
            // The link must match exactly.
            Cursor cursor = db.rawQuery("select * from ChapterHistory WHERE link = ?",
                    new String[]{link});
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                String chapter = cursor.getString(cursor
                        .getColumnIndex("chapters"));
                hashMap.put(chapter, chapter);
                cursor.moveToNext();
            }
            cursor.close();
            db.close();
        } catch (Exception e) {
            // Failures are printed and the map built so far is returned, never null.
            e.printStackTrace();
        }
        return hashMap;
    }

    /**
     * Always inserts a new row, so earlier positions for the same link stay unless
     * removeRecentEpisode deleted them first, and getRecentEpisode returns only one of them.
     */
    public boolean saveRecentEpisode(String movieLink, int playlistIndex, int episodeIndex, long timeRecent) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("link", movieLink);
        values.put("playlist_index", playlistIndex);
        values.put("episode_index", episodeIndex);
        values.put("time_recent", timeRecent);
        db.insert("EpisodeRecent", null, values);
        db.close();  // Closing database connection
        return true;
    }

    /**
     * Deletes every row stored for the link, clearing all earlier positions at once.
     */
    public void removeRecentEpisode(String link) {
        SQLiteDatabase db = this.getWritableDatabase();
        String selection = "link=?";
        db.delete("EpisodeRecent", selection,
                new String[]{"" + link});
        db.close();
    }

    public WatchedEpisode getRecentEpisode(String link) {
        try {
            SQLiteDatabase db = this.getReadableDatabase();
            // No ORDER BY is given, so with several rows for a link the row returned is whichever
            // SQLite yields first.
            Cursor cursor = db.query("EpisodeRecent", null, "link=?",
                    new String[]{link},
                    null, null, null, null);
            // No rows gives null, as does any exception; the loop stops after filling the result
            // from the first row.
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                WatchedEpisode result = new WatchedEpisode();
                while (!cursor.isAfterLast()) {
                    String movieLink = cursor.getString(cursor
                            .getColumnIndex("link"));
                    int playlistIndex = cursor.getInt(cursor
                            .getColumnIndex("playlist_index"));
                    int episodeIndex = cursor.getInt(cursor
                            .getColumnIndex("episode_index"));
                    long timeRecent = cursor.getLong(cursor
                            .getColumnIndex("time_recent"));
                    result.setLink(movieLink);
                    result.setPlaylist(playlistIndex);
                    result.setEp(episodeIndex);
                    result.setTime(timeRecent);
                    break;
                }
                cursor.close();
                return result;
            }
            cursor.close();
        } catch (Exception e) {
            return null;
        }
        return null;
    }

    /**
     * As in addFavorite, a link already in MovieHistory makes the insert fail without throwing, so
     * its name, image and date stay as first stored and true is still returned.
     */
    public boolean addHistory(Movie item) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("link", item.getLink());
        values.put("name", item.getName());
        values.put("image", item.getImage());
        values.put("year", item.getYear());
        values.put("kind", item.getKind());
        values.put("total_chapter", item.getChapter());
        values.put("description", item.getDescription());
        values.put("type", item.getTypeAnime());
        values.put("date_create", item.getDateCreate());
        values.put("id", item.getId());

        db.insert("MovieHistory", null, values);

        db.close();  // Closing database connection
        return true;
    }

    /**
     * The image goes into thumb and the chapter into episode. Because link is the key, a second
     * download for the same link is not stored even when its path_local differs.
     */
    public boolean addDownload(Movie item, String pathLocal) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("link", item.getLink());
        values.put("name", item.getName());
        values.put("thumb", item.getImage());
        values.put("episode", item.getChapter());
        values.put("date_create", item.getDateCreate());
        values.put("path_local", pathLocal);

        db.insert("MovieDownload", null, values);

        db.close();
        return true;
    }

    /**
     * Deletes by path_local rather than link; the path is bound directly, without the empty-string
     * concatenation used elsewhere, so a null path makes the delete throw.
     */
    public void removeDownload(String pathLocal) {
        SQLiteDatabase db = this.getWritableDatabase();
        String selection = "path_local" + "=?";
        db.delete("MovieDownload", selection,
                new String[]{pathLocal});
        db.close();
    }

    /**
     * Reads the image from thumb along with path_local; chapter is cleared and the stored episode
     * column is not read back.
     */
    public ArrayList<Movie> getDownloads() {
        ArrayList<Movie> movies = new ArrayList<>();
        try {
            SQLiteDatabase db = this.getReadableDatabase();
            Cursor cursor = db.rawQuery("select * from MovieDownload", null);
            if (cursor != null) {
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    Movie item = new Movie();
                    item.setLink(cursor.getString(cursor
                            .getColumnIndex("link")));
                    item.setName(cursor.getString(cursor
                            .getColumnIndex("name")));
                    item.setImage(cursor.getString(cursor
                            .getColumnIndex("thumb")));
                    item.setChapter("");
                    item.setDateCreate(cursor.getString(cursor.getColumnIndex("date_create")));
                    item.setPathLocal(cursor.getString(cursor
                            .getColumnIndex("path_local")));
                    movies.add(item);
                    cursor.moveToNext();
                }
                cursor.close();
            }
            db.close();
        } catch (Exception e) {
            return movies;
        }
        return movies;
    }

    public void clearDownloads() {
        SQLiteDatabase db = this.getWritableDatabase();
        db.delete("MovieDownload", null, null);
        db.close();
    }

    /**
     * Matches both link and chapter, with "" + episode turning null into the text "null"; as in
     * isFavorite, only the first row is inspected.
     */
    public boolean hasChapterHistory(String link, String episode) {
        try {
            SQLiteDatabase db = this.getReadableDatabase();
            Cursor cursor = db.query("ChapterHistory", new String[]{
                            "chapters"}, "link=? AND chapters=?",
                    new String[]{link, "" + episode},
                    null, null, null, null);
            if (cursor != null) {
                cursor.moveToFirst();
                boolean result = false;
                while (!cursor.isAfterLast()) {
                    String rowChapter = cursor.getString(cursor
                            .getColumnIndex("chapters"));
                    if (rowChapter != null && !rowChapter.isEmpty()) {
                        result = true;
                    }
                    break;
                }
                cursor.close();
                return result;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return false;
    }
}
