-- Bundled channel library: schema the app's queries need, plus a small sample library.
PRAGMA user_version=3;
BEGIN;
CREATE TABLE android_metadata (locale TEXT);
INSERT INTO android_metadata VALUES ('en_US');

CREATE TABLE Channel (CID INTEGER PRIMARY KEY, CName TEXT, CInfo TEXT, CLogo BLOB, CWebsit TEXT, SocialLink TEXT,
  CSubscription INTEGER, CLanguage TEXT, CBanner TEXT, ScheduleFlag INTEGER, Pid INTEGER, CountryID INTEGER,
  UpdateDate TEXT, StateFlag INTEGER);
CREATE TABLE Channel_Cat (CID INTEGER, CATID INTEGER, UpdateDate TEXT, UNIQUE (CID, CATID));
CREATE TABLE Satellite (CID INTEGER, SName TEXT, Frequency TEXT, Pol TEXT, SR TEXT, FEC TEXT, Band TEXT,
  UpdateDate TEXT, UNIQUE (CID, SName, Frequency));
CREATE TABLE Categorie (CATID INTEGER PRIMARY KEY, CatName TEXT, CatInfo TEXT, CatLogo TEXT, CatBanner TEXT,
  NODFavchannel INTEGER, NOMFavchannel INTEGER);
CREATE TABLE Package (PID INTEGER PRIMARY KEY, PName TEXT, PInfo TEXT, Plogo TEXT, PBanner TEXT,
  NODFavchannel INTEGER, NOMFavchannel INTEGER);
CREATE TABLE Country (CountryID INTEGER PRIMARY KEY, CountryName TEXT, CountryInfo TEXT, CountryLogo TEXT,
  CountryBanner TEXT, NODFavchannel INTEGER, NOMFavchannel INTEGER);
CREATE TABLE Fav (CID INTEGER PRIMARY KEY, State INTEGER);
CREATE TABLE Channel_Rate (CID INTEGER PRIMARY KEY, ChannelRate REAL, TotalUser INTEGER, TotalRate INTEGER);
CREATE TABLE My_Rating (CID INTEGER PRIMARY KEY, RatingValue INTEGER);
CREATE TABLE Schedule (
	`ScheduleID`	INTEGER NOT NULL,
	`ShowDate`	TEXT NOT NULL,
	`StartTime`	TEXT NOT NULL,
	`EndDate`	TEXT,
	`EndTime`	TEXT,
	`ShowName`	TEXT NOT NULL,
	`ShowInfo`	TEXT,
	`ShowPhoto`	TEXT,
	`ShowCAT`	TEXT,
	`CID`	INTEGER NOT NULL,
	PRIMARY KEY(ScheduleID),
	FOREIGN KEY(`CID`) REFERENCES Channel ( CID ) on delete cascade on update cascade
);
CREATE TABLE "Notification" (
	`NotificationID`	INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT UNIQUE,
	`ScheduleID`	INTEGER NOT NULL,
	`ShowDate`	TEXT NOT NULL,
	`StartTime`	TEXT NOT NULL,
	`EndDate`	TEXT NOT NULL,
	`EndTime`	TEXT NOT NULL,
	`ShowName`	TEXT NOT NULL,
	`ShowInfo`	TEXT,
	`ShowPhoto`	TEXT,
	`ShowCAT`	TEXT,
	`NState`	INTEGER,
	`CID`	INTEGER NOT NULL,
	`CName`	TEXT,
	`CLogo`	BLOB,
	`NSecond`	INTEGER,
	CONSTRAINT fk_Schedule FOREIGN KEY(`ScheduleID`) REFERENCES Schedule ( ScheduleID ) on delete cascade on update cascade,
	CONSTRAINT fk_Channel FOREIGN KEY(`CID`) REFERENCES Channel ( CID ) on delete cascade on update cascade
);

-- Info columns hold the Arabic names (the ...CPCAr query shows them as names).
INSERT INTO Categorie (CATID, CatName, CatInfo) VALUES
 (1, 'News', 'أخبار'), (2, 'Sports', 'رياضة'), (3, 'Movies', 'أفلام'), (4, 'Kids', 'أطفال');
INSERT INTO Package (PID, PName, PInfo) VALUES
 (1, 'Free To Air', 'مجانية'), (2, 'Sports Pack', 'باقة الرياضة'), (3, 'Family Pack', 'باقة العائلة');
INSERT INTO Country (CountryID, CountryName, CountryInfo) VALUES
 (1, 'Egypt', 'مصر'), (2, 'Saudi Arabia', 'السعودية'), (3, 'United Arab Emirates', 'الإمارات');

-- CID, CName, CInfo, CWebsit, CSubscription, CLanguage, ScheduleFlag, Pid, CountryID
INSERT INTO Channel (CID, CName, CInfo, CWebsit, CSubscription, CLanguage, ScheduleFlag, Pid, CountryID) VALUES
 (1, 'Daily News 24', 'News around the clock', 'http://dailynews24.example', 0, 'Arabic', 1, 1, 1),
 (2, 'World Report', 'International news and reports', 'http://worldreport.example', 0, 'English', 1, 1, 2),
 (3, 'Sport One', 'Live football and sports news', 'http://sportone.example', 1, 'Arabic', 1, 2, 2),
 (4, 'Sport Plus', 'Tennis, basketball and more', 'http://sportplus.example', 1, 'English', 1, 2, 3),
 (5, 'Goal Channel', 'Football all day', 'http://goal.example', 1, 'Arabic', 0, 2, 1),
 (6, 'Cinema One', 'New films every night', 'http://cinemaone.example', 1, 'English', 1, 3, 1),
 (7, 'Cinema Classic', 'Old favourite films', 'http://classic.example', 0, 'Arabic', 1, 1, 1),
 (8, 'Drama House', 'Series and drama', 'http://dramahouse.example', 1, 'Arabic', 1, 3, 3),
 (9, 'Kids Land', 'Shows for children', 'http://kidsland.example', 0, 'Arabic', 1, 1, 2),
 (10, 'Cartoon Town', 'Cartoons all day', 'http://cartoontown.example', 1, 'English', 0, 3, 3),
 (11, 'Family Time', 'Films and shows for the family', 'http://familytime.example', 1, 'Arabic', 1, 3, 2),
 (12, 'Live Info', 'Weather, markets and traffic', 'http://liveinfo.example', 0, 'English', 0, 1, 3);
-- Same 16x16 solid blue PNG logo for every channel.
UPDATE Channel SET SocialLink = '', CBanner = '', UpdateDate = '20160201', StateFlag = 1,
 CLogo = X'89504E470D0A1A0A0000000D494844520000001000000010080200000090916836000000164944415478DA63B00FDC4A126218D530AA61F86A0000522F4510F581CDD40000000049454E44AE426082';

INSERT INTO Channel_Cat (CID, CATID) VALUES
 (1, 1), (2, 1), (12, 1), (3, 2), (4, 2), (5, 2), (6, 3), (7, 3), (8, 3), (11, 3), (9, 4), (10, 4), (11, 4);
UPDATE Channel_Cat SET UpdateDate = '20160201';

-- SName N/E = Nilesat side, A/B = Arabsat side.
INSERT INTO Satellite VALUES
 (1, 'Nilesat 201', '11747', 'H', '27500', '3/4', 'Ku', '20160201'),
 (1, 'Arabsat 5C', '12034', 'V', '27500', '3/4', 'Ku', '20160201'),
 (2, 'Arabsat 5C', '11881', 'H', '27500', '3/4', 'Ku', '20160201'),
 (3, 'Arabsat 5C', '12073', 'V', '27500', '5/6', 'Ku', '20160201'),
 (3, 'Badr 4', '11900', 'H', '27500', '3/4', 'Ku', '20160201'),
 (4, 'Nilesat 201', '11862', 'V', '27500', '5/6', 'Ku', '20160201'),
 (5, 'Nilesat 201', '12226', 'H', '27500', '3/4', 'Ku', '20160201'),
 (5, 'Eutelsat 7 West A', '10971', 'H', '27500', '5/6', 'Ku', '20160201'),
 (6, 'Nilesat 201', '11996', 'H', '27500', '5/6', 'Ku', '20160201'),
 (7, 'Nilesat 201', '11642', 'V', '27500', '3/4', 'Ku', '20160201'),
 (8, 'Arabsat 5C', '12149', 'H', '27500', '3/4', 'Ku', '20160201'),
 (9, 'Badr 4', '11785', 'V', '27500', '3/4', 'Ku', '20160201'),
 (10, 'Nilesat 201', '11595', 'H', '27500', '5/6', 'Ku', '20160201'),
 (11, 'Arabsat 5C', '12476', 'V', '27500', '3/4', 'Ku', '20160201'),
 (12, 'Eutelsat 7 West A', '11354', 'V', '27500', '3/4', 'Ku', '20160201');

INSERT INTO Channel_Rate (CID, TotalUser, TotalRate) VALUES
 (1, 120, 510), (2, 40, 150), (3, 200, 900), (4, 35, 120), (5, 90, 380), (6, 150, 620),
 (7, 60, 250), (8, 80, 300), (9, 55, 240), (10, 45, 190), (11, 30, 110), (12, 20, 70);
UPDATE Channel_Rate SET ChannelRate = round(TotalRate * 1.0 / TotalUser, 1);

INSERT INTO Fav VALUES (1, 1), (3, 1), (6, 1);

-- NODFavchannel = channels in the group, NOMFavchannel = favourites among them.
UPDATE Categorie SET NODFavchannel = (SELECT count(*) FROM Channel_Cat C WHERE C.CATID = Categorie.CATID),
 NOMFavchannel = (SELECT count(*) FROM Channel_Cat C, Fav F WHERE C.CID = F.CID AND F.State != 0 AND C.CATID = Categorie.CATID);
UPDATE Package SET NODFavchannel = (SELECT count(*) FROM Channel C WHERE C.Pid = Package.PID),
 NOMFavchannel = (SELECT count(*) FROM Channel C, Fav F WHERE C.CID = F.CID AND F.State != 0 AND C.Pid = Package.PID);
UPDATE Country SET NODFavchannel = (SELECT count(*) FROM Channel C WHERE C.CountryID = Country.CountryID),
 NOMFavchannel = (SELECT count(*) FROM Channel C, Fav F WHERE C.CID = F.CID AND F.State != 0 AND C.CountryID = Country.CountryID);
COMMIT;
