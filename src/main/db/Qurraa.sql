-- Qurraa.sqlite: the readers on this device; none yet.
CREATE TABLE ZQAREA (ZID INTEGER PRIMARY KEY, ZNAME TEXT, ZPATH TEXT);
