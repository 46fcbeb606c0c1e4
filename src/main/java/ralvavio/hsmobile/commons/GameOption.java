/*
 * Keeps play state in memory (current level, the difficulty in easymediumhard with 0 easy, 1
 * medium and any other value hard, score and flags) and reads and writes saved values through one
 * Preferences store opened in the constructor. getLevelFileName turns the level and difficulty
 * into a JSON path. Past that difficulty's file count it uses a randomly chosen file and saves the
 * choice for that level. Best level, best score and per-level score are only ever raised, while
 * star, ruby and the two times are overwritten. Every string setter skips null or empty input, so
 * an empty value never replaces a stored one.
 */
package ralvavio.hsmobile.commons;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.math.MathUtils;

/**
 * Wraps the "com.zenvirix.rope.swing" preferences and also holds in-memory game state. Every setter
 * flushes at once, so each change is saved right away.
 */
public class GameOption {
	/**
	 * Name of the Preferences store; the other Key fields name entries inside it.
	 */
	private String KeyAppPreferences = "com.zenvirix.rope.swing";
	private String KeySoundOn = "SoundOn";
	private String KeyMusicOn = "MusicOn";
	private String Key_ID = "Key_ID";
	private String Key_UserName = "Key_UserName";
	private String Key_FacebookID = "Key_FacebookID";
	private String Key_FacebookIDS = "Key_FacebookIDS";
	private String Key_BestLevel = "Key_BestLevel";
	private String Key_BestScore = "Key_BestScore";
	private String Key_LevelScore = "Key_LevelScore";
	private String Key_LevelStar = "Key_LevelStar";
	private String Key_Ruby = "Key_Ruby";
	private String Key_TongDai5k = "Key_TongDai5k";
	private String Key_TongDai10k = "Key_TongDai10k";
	private String Key_TongDai15k = "Key_TongDai15k";
	private String Key_Nap5k = "Key_Nap5k";
	private String Key_Nap10k = "Key_Nap10k";
	private String Key_Nap15k = "Key_Nap15k";
	private String Key_HoTro = "Key_HoTro";
	private String key_hinttime = "key_hinttime";
	private String key_showadstime = "key_showadstime";

	/**
	 * Returned by getTotalLevel; it is separate from the per-difficulty file counts below.
	 */
	private int totallevel = 68;
	public int level = 1;
	public int score = 0;
	public int star = 0;

	public Boolean isNextLevel = false;
	public Boolean acceptDrag = false;
	public Boolean getRanking = false;

	public int easymediumhard = 0;

	/**
	 * Number of numbered level files per difficulty, used as the upper bound in getLevelFileName.
	 */
	public int totalEasy = 200;
	public int totalMedium = 200;
	public int totalHard = 100;
	
	public boolean isboy = true;

	// preference
	Preferences prefs;

	public GameOption() {
		prefs = Gdx.app.getPreferences(KeyAppPreferences);
		// The current level starts at the saved best level, or 1 if nothing is saved.
		level = prefs.getInteger(Key_BestLevel, 1);
	}

	public int getTotalLevel() {
		return totallevel;
	}

	// Levels past the available files reuse a randomly chosen file, remembered per level
	public String getLevelFileName() {
		String strname;
		if (easymediumhard == 0) {
			if (level <= totalEasy) {
				strname = "level/easy/" + String.valueOf(level) + ".json";
			} else {
				// Example: easy at level 205 is past 200. A stored 0 means no file has been chosen
				// yet, and MathUtils.random(199) gives 0 to 199, so +1 picks a file from 1 to 200.
				// Saving it keeps level 205 on the same file after that.
				int fadelevel = getFadeLevel(easymediumhard, level);
				if (fadelevel == 0) {
					fadelevel = MathUtils.random(totalEasy - 1) + 1;
					setFadeLevel(easymediumhard, level, fadelevel);
				}
				strname = "level/easy/" + String.valueOf(fadelevel) + ".json";
			}
		} else if (easymediumhard == 1) {
			if (level <= totalMedium) {
				strname = "level/medium/" + String.valueOf(level) + ".json";
			} else {
				int fadelevel = getFadeLevel(easymediumhard, level);
				if (fadelevel == 0) {
					fadelevel = MathUtils.random(totalMedium - 1) + 1;
					setFadeLevel(easymediumhard, level, fadelevel);
				}
				strname = "level/medium/" + String.valueOf(fadelevel) + ".json";
			}
		} else {
			if (level <= totalHard) {
				strname = "level/hard/" + String.valueOf(level) + ".json";
			} else {
				int fadelevel = getFadeLevel(easymediumhard, level);
				if (fadelevel == 0) {
					fadelevel = MathUtils.random(totalHard - 1) + 1;
					setFadeLevel(easymediumhard, level, fadelevel);
				}
				strname = "level/hard/" + String.valueOf(fadelevel) + ".json";
			}
		}

		return strname;
	}

	private void setFadeLevel(int emh, int mlevel, int mfadelevel) {
		// The key joins difficulty and level, for example difficulty 1 at level 250 gives
		// "Key_FadeLevel_EMH_1FadeLevel250".
		prefs.putInteger("Key_FadeLevel_EMH_" + String.valueOf(emh) + "FadeLevel" + String.valueOf(mlevel), mfadelevel);
		prefs.flush();
	}

	/**
	 * Returns 0 when no file has been chosen for this difficulty and level.
	 */
	private int getFadeLevel(int emh, int mlevel) {
		return prefs.getInteger("Key_FadeLevel_EMH_" + String.valueOf(emh) + "FadeLevel" + String.valueOf(mlevel), 0);
	}

	public void setBestLevel(int mlevel) {
		// A value equal to or lower than the stored best is ignored.
		if (mlevel > getBestLevel()) {
			prefs.putInteger(Key_BestLevel, mlevel);
			prefs.flush();
		}
	}

	public int getBestLevel() {
		return prefs.getInteger(Key_BestLevel, 0);
	}

	public void setBestScore(int mscore) {
		if (mscore > getBestScore()) {
			prefs.putInteger(Key_BestScore, mscore);
			prefs.flush();
		}
	}

	public int getBestScore() {
		return prefs.getInteger(Key_BestScore, 0);
	}

	/**
	 * Adds the stored scores for levels 1 to the best level, with unscored levels counting 0. For
	 * example, a best level of 3 with scores 10, 0 and 25 gives 35, and a best level of 0 gives 0.
	 */
	public int getTotalScore() {
		int totalscore = 0;
		try {
			int bestlevel = getBestLevel();
			if (bestlevel > 0) {
				for (int i = 1; i <= bestlevel; i++) {
					totalscore += getLevelScore(i);
				}
			}
		} catch (Exception e) {
		}
		return totalscore;
	}

	public void setLevelScore(int mLevel, int mScore) {
		// Keeps the highest score per level under Key_LevelScore plus the level number, for
		// example "Key_LevelScore7".
		if (getLevelScore(mLevel) < mScore) {
			prefs.putInteger(Key_LevelScore + String.valueOf(mLevel), mScore);
			prefs.flush();
		}
	}

	public int getLevelScore(int mLevel) {
		return prefs.getInteger(Key_LevelScore + String.valueOf(mLevel), 0);
	}

	/**
	 * Written unconditionally, so a lower star count replaces a higher one.
	 */
	public void setLevelStar(int mLevel, int mStar) {
		prefs.putInteger(Key_LevelStar + String.valueOf(mLevel), mStar);
		prefs.flush();
	}

	public int getLevelStar(int mLevel) {
		return prefs.getInteger(Key_LevelStar + String.valueOf(mLevel), 0);
	}

	public void setSound(Boolean isSoundOn) {
		prefs.putBoolean(KeySoundOn, isSoundOn);
		prefs.flush();
	}

	public Boolean getSound() {
		// Sound and music both default to on when never set.
		return prefs.getBoolean(KeySoundOn, true);
	}

	public void setMusic(Boolean isMusicOn) {
		prefs.putBoolean(KeyMusicOn, isMusicOn);
		prefs.flush();
	}

	public Boolean getMusic() {
		return prefs.getBoolean(KeyMusicOn, true);
	}

	public String getUserName() {
		// Empty when never set; ScreenRanking both shows and sends this value.
		return prefs.getString(Key_UserName, "");
	}

	public void setUserName(String name) {
		if (name != null && !name.equals("")) {
			prefs.putString(Key_UserName, name);
			prefs.flush();
		}
	}

	public void setFacebookID(String fbid) {
		if (fbid != null && !fbid.equals("")) {
			prefs.putString(Key_FacebookID, fbid);
			prefs.flush();
		}
	}

	public String getFacebookID() {
		return prefs.getString(Key_FacebookID, "");
	}

	public void setFacebookIDS(String fbids) {
		if (fbids != null && !fbids.equals("")) {
			prefs.putString(Key_FacebookIDS, fbids);
			prefs.flush();
		}
	}

	public String getFacebookIDS() {
		return prefs.getString(Key_FacebookIDS, "");
	}

	public void setID(String id) {
		if (id != null && !id.equals("")) {
			prefs.putString(Key_ID, id);
			prefs.flush();
		}
	}

	public String getID() {
		return prefs.getString(Key_ID, "");
	}

	public void setTongDai5k(String tongdai) {
		if (tongdai != null && !tongdai.equals("")) {
			prefs.putString(Key_TongDai5k, tongdai);
			prefs.flush();
		}
	}

	public String getTongDai5k() {
		return prefs.getString(Key_TongDai5k, "");
	}

	public void setTongDai10k(String tongdai) {
		if (tongdai != null && !tongdai.equals("")) {
			prefs.putString(Key_TongDai10k, tongdai);
			prefs.flush();
		}
	}

	public String getTongDai10k() {
		return prefs.getString(Key_TongDai10k, "");
	}

	public void setTongDai15k(String tongdai) {
		if (tongdai != null && !tongdai.equals("")) {
			prefs.putString(Key_TongDai15k, tongdai);
			prefs.flush();
		}
	}

	public String getTongDai15k() {
		return prefs.getString(Key_TongDai15k, "");
	}

	public void setNap5k(String nap5k) {
		if (nap5k != null && !nap5k.equals("")) {
			prefs.putString(Key_Nap5k, nap5k);
			prefs.flush();
		}
	}

	public String getNap5k() {
		return prefs.getString(Key_Nap5k, "");
	}

	public void setNap10k(String nap10k) {
		if (nap10k != null && !nap10k.equals("")) {
			prefs.putString(Key_Nap10k, nap10k);
			prefs.flush();
		}
	}

	public String getNap10k() {
		return prefs.getString(Key_Nap10k, "");
	}

	public void setNap15k(String nap15k) {
		if (nap15k != null && !nap15k.equals("")) {
			prefs.putString(Key_Nap15k, nap15k);
			prefs.flush();
		}
	}

	public String getNap15k() {
		return prefs.getString(Key_Nap15k, "");
	}

	public void setHoTro(String hotro) {
		if (hotro != null && !hotro.equals("")) {
			prefs.putString(Key_HoTro, hotro);
			prefs.flush();
		}
	}

	public String getHoTro() {
		return prefs.getString(Key_HoTro, "");
	}

	/**
	 * Overwrites the stored ruby count, so the caller passes the new total rather than a change.
	 */
	public void setRuby(int ruby) {
		prefs.putInteger(Key_Ruby, ruby);
		prefs.flush();
	}

	public int getRuby() {
		return prefs.getInteger(Key_Ruby, 0);
	}

	/**
	 * Stored as a long that reads back as 0 when never set; setADSTime works the same way.
	 */
	public void setHintTime(long time) {
		prefs.putLong(key_hinttime, time);
		prefs.flush();
	}

	public long getHintTime() {
		return prefs.getLong(key_hinttime, 0l);
	}

	public void setADSTime(long time) {
		prefs.putLong(key_showadstime, time);
		prefs.flush();
	}

	public long getADSTime() {
		return prefs.getLong(key_showadstime, 0l);
	}
}
