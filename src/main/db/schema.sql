-- Schema of the two databases copied from assets by AppStartUtils.createInternalDatabase.
-- src/main/assets/Playlist_DB.db and src/main/assets/PlaylistSheet_DB.db are built from this file
-- (python3 sqlite3: each part run on an empty file); their tables start empty.
-- android_metadata is the table Android's SQLiteDatabase reads the locale from on open.

-- ==== Playlist_DB.db ====
CREATE TABLE android_metadata (locale TEXT);
INSERT INTO android_metadata VALUES ('en_US');
CREATE TABLE Playlist (_id INTEGER PRIMARY KEY, Name TEXT);
CREATE TABLE Playlist_Song (_id INTEGER PRIMARY KEY, PlaylistId INTEGER, SongTitle TEXT, SongPath TEXT, SongId INTEGER);
CREATE TABLE Song (_id INTEGER PRIMARY KEY, Title TEXT, Artist TEXT, IsDownloaded INTEGER, IsLyric INTEGER, IsMedia INTEGER);
CREATE TABLE Verse (_id INTEGER PRIMARY KEY, SongId INTEGER, ReparteeId INTEGER, LyricContent TEXT, OrderNumber INTEGER, IsChorus INTEGER);
CREATE TABLE Repartee (_id INTEGER PRIMARY KEY, Title TEXT, NewNumber INTEGER, OldNumber INTEGER);
CREATE TABLE Catalog (_id INTEGER PRIMARY KEY, Name TEXT, OrderNumber INTEGER);
CREATE TABLE Catalog_Song (_id INTEGER PRIMARY KEY, CatalogId INTEGER, SongId INTEGER);
CREATE TABLE Settings (_id INTEGER PRIMARY KEY, Name TEXT, value TEXT);

-- ==== PlaylistSheet_DB.db ====
CREATE TABLE android_metadata (locale TEXT);
INSERT INTO android_metadata VALUES ('en_US');
CREATE TABLE Playlist (_id INTEGER PRIMARY KEY, Name TEXT);
CREATE TABLE Playlist_Song (_id INTEGER PRIMARY KEY, PlaylistId INTEGER, SongTitle TEXT, SongPath TEXT, SongId INTEGER);
