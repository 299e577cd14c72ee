-- BookmarksDB.sqlite: no bookmarks yet.
CREATE TABLE Bookmarks (BookmarkID INTEGER PRIMARY KEY AUTOINCREMENT, BookmarkName TEXT, BookmarkPageNum INTEGER, BookmarkColor TEXT, BookmarkHasName INTEGER, BookmarkDate TEXT);
