-- Ayat.sqlite of a sample reader, built into each reader's folder of the sound server stand-in.
-- ZAYA: every aya of the mushaf in order (ZID 1 to 6236), each half a second long in its sura's file
-- SSS.mp3, but sura 113, whose last two ayas are in 113-2.mp3; row 0 is the basmala, in 000-000.mp3.
-- ZSORA is filled by the app (ResetDB).
CREATE TABLE ZAYA (ZID INTEGER PRIMARY KEY, ZAYANUM INTEGER, ZSORANUM INTEGER, ZFILENAME TEXT, ZFROMTIME REAL, ZTOTIME REAL, ZSTARTAYA INTEGER, ZBASMALAH INTEGER);
CREATE TABLE ZSORA (ZID INTEGER PRIMARY KEY, ZSTATE INTEGER);
INSERT INTO ZAYA VALUES (0, 0, 0, '000-000.mp3', 0, 1, 0, 0);
WITH Counts(Sora, Ayat) AS (VALUES (1,7),(2,286),(3,200),(4,176),(5,120),(6,165),(7,206),(8,75),(9,129),(10,109),(11,123),(12,111),(13,43),(14,52),(15,99),(16,128),(17,111),(18,110),(19,98),(20,135),(21,112),(22,78),(23,118),(24,64),(25,77),(26,227),(27,93),(28,88),(29,69),(30,60),(31,34),(32,30),(33,73),(34,54),(35,45),(36,83),(37,182),(38,88),(39,75),(40,85),(41,54),(42,53),(43,89),(44,59),(45,37),(46,35),(47,38),(48,29),(49,18),(50,45),(51,60),(52,49),(53,62),(54,55),(55,78),(56,96),(57,29),(58,22),(59,24),(60,13),(61,14),(62,11),(63,11),(64,18),(65,12),(66,12),(67,30),(68,52),(69,52),(70,44),(71,28),(72,28),(73,20),(74,56),(75,40),(76,31),(77,50),(78,40),(79,46),(80,42),(81,29),(82,19),(83,36),(84,25),(85,22),(86,17),(87,19),(88,26),(89,30),(90,20),(91,15),(92,21),(93,11),(94,8),(95,8),(96,19),(97,5),(98,8),(99,8),(100,11),(101,11),(102,8),(103,3),(104,9),(105,5),(106,4),(107,7),(108,3),(109,6),(110,3),(111,5),(112,4),(113,5),(114,6)),
Ayat(Sora, Aya) AS (SELECT 1, 1 UNION ALL
  SELECT CASE WHEN Aya < Ayat THEN Ayat.Sora ELSE Ayat.Sora + 1 END, CASE WHEN Aya < Ayat THEN Aya + 1 ELSE 1 END
  FROM Ayat JOIN Counts ON Counts.Sora = Ayat.Sora WHERE Ayat.Sora < 114 OR Aya < Ayat)
INSERT INTO ZAYA (ZAYANUM, ZSORANUM, ZFILENAME, ZFROMTIME, ZTOTIME, ZBASMALAH)
SELECT Aya, Sora, printf('%03d.mp3', Sora), (Aya - 1) * 0.5, Aya * 0.5, Aya = 1 AND Sora NOT IN (1, 9) FROM Ayat;
UPDATE ZAYA SET ZSTARTAYA = ZID;
UPDATE ZAYA SET ZFILENAME = '113-2.mp3', ZFROMTIME = ZFROMTIME - 1.5, ZTOTIME = ZTOTIME - 1.5 WHERE ZSORANUM = 113 AND ZAYANUM > 3;
