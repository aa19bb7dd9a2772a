# Builds src/main/res/raw/initdata (SQLite) from initdata.sql beside this file.
import os, sqlite3
here = os.path.dirname(os.path.abspath(__file__))
out = os.path.join(here, '..', 'res', 'raw', 'initdata')
os.makedirs(os.path.dirname(out), exist_ok=True)
if os.path.exists(out):
    os.remove(out)
db = sqlite3.connect(out)
db.executescript(open(os.path.join(here, 'initdata.sql'), encoding='utf-8').read())
db.commit()
db.execute('VACUUM')
db.close()
