CREATE TABLE organitzacio (id INTEGER PRIMARY KEY);
CREATE TABLE usuari (nom_usuari VARCHAR(64) PRIMARY KEY, pwd VARCHAR(128), organitzacio INTEGER,
    FOREIGN KEY (organitzacio) REFERENCES organitzacio (id));
CREATE TABLE autoritat (nom VARCHAR(64) PRIMARY KEY);
CREATE TABLE usuari_autoritat (usuari VARCHAR(64), autoritat VARCHAR(64),
    FOREIGN KEY (usuari) REFERENCES usuari (nom_usuari), FOREIGN KEY (autoritat) REFERENCES autoritat (nom));
CREATE TABLE registre_usuari (usuari VARCHAR(64), entrada TIMESTAMP, modul VARCHAR(32), ip VARCHAR(64),
    FOREIGN KEY (usuari) REFERENCES usuari (nom_usuari));
