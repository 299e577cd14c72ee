-- Qurraa.sqlite of the sound server stand-in: the readers it serves; ZPATH is the reader's folder.
CREATE TABLE ZQAREA (ZID INTEGER PRIMARY KEY, ZNAME TEXT, ZPATH TEXT);
INSERT INTO ZQAREA VALUES (1, 'القارئ الأول', '1');
INSERT INTO ZQAREA VALUES (2, 'القارئ الثاني', '2');
