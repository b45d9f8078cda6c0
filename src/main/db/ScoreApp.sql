-- Course master shipped as src/main/assets/ScoreApp.png (a SQLite 3 file).
-- Rebuild: rm -f ../assets/ScoreApp.png && sqlite3 ../assets/ScoreApp.png < ScoreApp.sql
CREATE TABLE G0002_gc_general(gc_id INTEGER, idx INTEGER, gc_name TEXT, name_kana TEXT, state_id TEXT, latitude TEXT, longitude TEXT);
CREATE TABLE G0016_gc_hole(gc_id INTEGER, course_id_no INTEGER, inout_type TEXT, hole_id_no INTEGER, par_no INTEGER, hdcp_no INTEGER);
CREATE TABLE G0018_gc_hole_teeposition(gc_id INTEGER, course_id_no INTEGER, inout_type TEXT, tee_no INTEGER, hole_id_no INTEGER, tee_pos_type TEXT, yard_no INTEGER);
CREATE TABLE G0300_gc_green_master(green_no INTEGER, green_name TEXT);
CREATE TABLE G0301_gc_green(gc_id INTEGER, green_no INTEGER);
CREATE TABLE G0303_gc_course_rate(gc_id INTEGER, green_no INTEGER, tee_no INTEGER, course_id_no1 INTEGER, course_id_no2 INTEGER, inout_type1 TEXT, inout_type2 TEXT, rate_jga TEXT, rate_gdo TEXT, rate_status TEXT);
CREATE TABLE Golf_course_inout(gc_id INTEGER, course_id_no INTEGER, inout_type TEXT, course_name TEXT);
INSERT INTO G0002_gc_general VALUES(1001,1,'Sample Country Club','SAMPLE COUNTRY CLUB','13','35.658000','139.325000'),(1002,1,'Riverside Golf Club','RIVERSIDE GOLF CLUB','27','34.812000','135.541000'),(1002,2,'Riverside Golf Club','RIVERSIDE GOLF CLUB','27','34.812000','135.541000');
INSERT INTO G0016_gc_hole VALUES(1001,1,'1',1,4,5),(1001,1,'1',2,5,1),(1001,1,'1',3,3,17),(1001,1,'1',4,4,9),(1001,1,'1',5,4,3),(1001,1,'1',6,3,15),(1001,1,'1',7,5,7),(1001,1,'1',8,4,11),(1001,1,'1',9,4,13),(1001,1,'2',10,4,6),(1001,1,'2',11,3,18),(1001,1,'2',12,5,2),(1001,1,'2',13,4,10),(1001,1,'2',14,4,4),(1001,1,'2',15,3,16),(1001,1,'2',16,4,12),(1001,1,'2',17,5,8),(1001,1,'2',18,4,14);
INSERT INTO G0018_gc_hole_teeposition VALUES(1001,1,'1',1,1,'1',390),(1001,1,'1',1,2,'1',540),(1001,1,'1',1,3,'1',200),(1001,1,'1',1,4,'1',390),(1001,1,'1',1,5,'1',400),(1001,1,'1',1,6,'1',200),(1001,1,'1',1,7,'1',530),(1001,1,'1',1,8,'1',400),(1001,1,'1',1,9,'1',410),(1001,1,'2',1,10,'1',390),(1001,1,'2',1,11,'1',190),(1001,1,'2',1,12,'1',550),(1001,1,'2',1,13,'1',390),(1001,1,'2',1,14,'1',400),(1001,1,'2',1,15,'1',200),(1001,1,'2',1,16,'1',390),(1001,1,'2',1,17,'1',540),(1001,1,'2',1,18,'1',410),(1001,1,'1',2,1,'2',370),(1001,1,'1',2,2,'2',520),(1001,1,'1',2,3,'2',180),(1001,1,'1',2,4,'2',370),(1001,1,'1',2,5,'2',380),(1001,1,'1',2,6,'2',180),(1001,1,'1',2,7,'2',510),(1001,1,'1',2,8,'2',380),(1001,1,'1',2,9,'2',390),(1001,1,'2',2,10,'2',370),(1001,1,'2',2,11,'2',170),(1001,1,'2',2,12,'2',530),(1001,1,'2',2,13,'2',370),(1001,1,'2',2,14,'2',380),(1001,1,'2',2,15,'2',180),(1001,1,'2',2,16,'2',370),(1001,1,'2',2,17,'2',520),(1001,1,'2',2,18,'2',390),(1001,1,'1',3,1,'3',345),(1001,1,'1',3,2,'3',495),(1001,1,'1',3,3,'3',155),(1001,1,'1',3,4,'3',345),(1001,1,'1',3,5,'3',355),(1001,1,'1',3,6,'3',155),(1001,1,'1',3,7,'3',485),(1001,1,'1',3,8,'3',355),(1001,1,'1',3,9,'3',365),(1001,1,'2',3,10,'3',345),(1001,1,'2',3,11,'3',145),(1001,1,'2',3,12,'3',505),(1001,1,'2',3,13,'3',345),(1001,1,'2',3,14,'3',355),(1001,1,'2',3,15,'3',155),(1001,1,'2',3,16,'3',345),(1001,1,'2',3,17,'3',495),(1001,1,'2',3,18,'3',365);
INSERT INTO G0300_gc_green_master VALUES(1,'A'),(2,'B');
INSERT INTO G0301_gc_green VALUES(1001,1),(1001,2);
INSERT INTO G0303_gc_course_rate VALUES(1001,1,1,1,1,'1','2','71.5','71.8','1'),(1001,1,2,1,1,'1','2','69.9','70.1','1');
INSERT INTO Golf_course_inout VALUES(1001,1,'1','OUT'),(1001,1,'2','IN');
-- gc 12 as the navi API stand-in (stubs/standin/data/get_gdodata/12.json) knows it, at its course data's origin (files/12/data.xml)
INSERT INTO G0002_gc_general VALUES(12,1,'Lake Club','Lake Club','13','35.500000','139.250000');
INSERT INTO G0016_gc_hole VALUES(12,1,'1',1,4,5),(12,2,'2',10,5,2);
INSERT INTO G0018_gc_hole_teeposition VALUES(12,1,'1',1,1,'Regular',380),(12,2,'2',1,10,'Regular',510);
INSERT INTO G0301_gc_green VALUES(12,1);
INSERT INTO G0303_gc_course_rate VALUES(12,1,1,1,2,'1','2','69.8','70.1','1');
INSERT INTO Golf_course_inout VALUES(12,1,'1','East'),(12,2,'2','West');
-- gc 1002's two nines (the navi API stand-in's get_gdodata/1002.json serves the same)
INSERT INTO G0016_gc_hole VALUES(1002,1,'1',1,4,7),(1002,1,'1',2,4,3),(1002,1,'1',3,3,15),(1002,1,'1',4,5,1),(1002,1,'1',5,4,11),(1002,1,'1',6,4,5),(1002,1,'1',7,3,17),(1002,1,'1',8,5,9),(1002,1,'1',9,4,13),(1002,2,'2',10,5,2),(1002,2,'2',11,4,10),(1002,2,'2',12,4,6),(1002,2,'2',13,3,16),(1002,2,'2',14,4,8),(1002,2,'2',15,5,4),(1002,2,'2',16,4,12),(1002,2,'2',17,3,18),(1002,2,'2',18,4,14);
INSERT INTO G0018_gc_hole_teeposition VALUES(1002,1,'1',1,1,'Regular',370),(1002,1,'1',1,2,'Regular',390),(1002,1,'1',1,3,'Regular',160),(1002,1,'1',1,4,'Regular',510),(1002,1,'1',1,5,'Regular',350),(1002,1,'1',1,6,'Regular',400),(1002,1,'1',1,7,'Regular',150),(1002,1,'1',1,8,'Regular',520),(1002,1,'1',1,9,'Regular',380),(1002,2,'2',1,10,'Regular',500),(1002,2,'2',1,11,'Regular',360),(1002,2,'2',1,12,'Regular',410),(1002,2,'2',1,13,'Regular',170),(1002,2,'2',1,14,'Regular',340),(1002,2,'2',1,15,'Regular',530),(1002,2,'2',1,16,'Regular',390),(1002,2,'2',1,17,'Regular',140),(1002,2,'2',1,18,'Regular',370);
INSERT INTO G0301_gc_green VALUES(1002,1);
INSERT INTO G0303_gc_course_rate VALUES(1002,1,1,1,2,'1','2','70.2','70.4','1');
INSERT INTO Golf_course_inout VALUES(1002,1,'1','East'),(1002,2,'2','West');
