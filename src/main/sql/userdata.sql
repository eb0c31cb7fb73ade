-- The user database, assets/databases/userdata.s3db, built by build/android-resources.sh.
-- Copied to the device once (DatabaseCopier) and kept afterwards; it ships empty.
-- notes: NotesRepository reads the columns by position (id, title, text, articleId).
CREATE TABLE notes (id INTEGER PRIMARY KEY AUTOINCREMENT, title TEXT, text TEXT, articleId INT);
-- favorites: read by column name; type is the column that DatabaseCopier adds to older copies.
CREATE TABLE favorites (title TEXT, articleId INT, type TEXT);
-- The tables ReminderStore also creates itself when they are missing.
CREATE TABLE reminders (id INT, name TEXT, task TEXT, time TEXT, repmode TEXT, repvalue INT, note TEXT);
CREATE TABLE plant_names (name TEXT, language TEXT);
CREATE TABLE user_tasks (task TEXT, language TEXT);
