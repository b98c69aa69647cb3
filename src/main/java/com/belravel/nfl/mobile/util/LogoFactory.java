/*
 * Maps a team code and a display size to an Android drawable resource id. Five static HashMaps,
 * one per Size, are filled once by the static initializer when the class loads and are only read
 * afterwards. logoForTriCode picks the map that matches the requested Size, upper-cases the code,
 * and looks it up. It returns 0 when the code has no entry for that size, so callers must handle 0
 * as "no image".
 */
package com.belravel.nfl.mobile.util;

import com.facebook.android.R;

import java.util.HashMap;
import java.util.Map;

/**
 * Only static members are declared, so the class is used through LogoFactory.logoForTriCode
 * without creating an instance.
 */
public class LogoFactory {

	/**
	 * Chooses which map logoForTriCode reads. SMALL, MEDIUM, HELMET_LEFT and HELMET_RIGHT each
	 * have their own branch. FEATURE has no explicit test and is reached through the final else,
	 * so a new constant added here without a new branch would silently read the feature map.
	 */
	public static enum Size{
		SMALL,
		MEDIUM,
		HELMET_LEFT,
		HELMET_RIGHT,
		FEATURE
	}

	/**
	 * Each map is keyed by an upper-case team code and holds an R.drawable id. No shown code
	 * writes to these maps after the static block, so their contents are fixed for the life of the
	 * process.
	 */
	private static final Map<String, Integer> logosSmall = new HashMap<String, Integer>();
	private static final Map<String, Integer> logosMedium = new HashMap<String, Integer>();
	private static final Map<String, Integer> logosHelmetsLeft = new HashMap<String, Integer>();
	private static final Map<String, Integer> logosHelmetsRight = new HashMap<String, Integer>();
	private static final Map<String, Integer> logosFeature = new HashMap<String, Integer>();

	static {
		// Every key is written in upper case because logoForTriCode upper-cases its input before
		// lookup; a key added here in lower or mixed case could never be matched.
		logosSmall.put("ARI", R.drawable.ari_small);
		logosSmall.put("ATL", R.drawable.atl_small);
		logosSmall.put("BAL", R.drawable.bal_small);
		logosSmall.put("BUF", R.drawable.buf_small);
		logosSmall.put("CAR", R.drawable.car_small);
		logosSmall.put("CHI", R.drawable.chi_small);
		logosSmall.put("CIN", R.drawable.cin_small);
		logosSmall.put("CLE", R.drawable.cle_small);
		logosSmall.put("DAL", R.drawable.dal_small);
		logosSmall.put("DEN", R.drawable.den_small);
		logosSmall.put("DET", R.drawable.det_small);
		logosSmall.put("GB", R.drawable.gb_small);
		logosSmall.put("HOU", R.drawable.hou_small);
		logosSmall.put("IND", R.drawable.ind_small);
		logosSmall.put("JAC", R.drawable.jac_small);
		logosSmall.put("KC", R.drawable.kc_small);
		logosSmall.put("MIA", R.drawable.mia_small);
		logosSmall.put("MIN", R.drawable.min_small);
		logosSmall.put("NE", R.drawable.ne_small);
		logosSmall.put("NO", R.drawable.no_small);
		logosSmall.put("NYG", R.drawable.nyg_small);
		logosSmall.put("NYJ", R.drawable.nyj_small);
		logosSmall.put("OAK", R.drawable.oak_small);
		logosSmall.put("PHI", R.drawable.phi_small);
		logosSmall.put("PIT", R.drawable.pit_small);
		logosSmall.put("SD", R.drawable.sd_small);
		logosSmall.put("SEA", R.drawable.sea_small);
		logosSmall.put("SF", R.drawable.sf_small);
		logosSmall.put("STL", R.drawable.stl_small);
		logosSmall.put("TB", R.drawable.tb_small);
		logosSmall.put("TEN", R.drawable.ten_small);
		logosSmall.put("WAS", R.drawable.was_small);

		logosMedium.put("ARI", R.drawable.ari_medium);
		logosMedium.put("ATL", R.drawable.atl_medium);
		logosMedium.put("BAL", R.drawable.bal_medium);
		logosMedium.put("BUF", R.drawable.buf_medium);
		logosMedium.put("CAR", R.drawable.car_medium);
		logosMedium.put("CHI", R.drawable.chi_medium);
		logosMedium.put("CIN", R.drawable.cin_medium);
		logosMedium.put("CLE", R.drawable.cle_medium);
		logosMedium.put("DAL", R.drawable.dal_medium);
		logosMedium.put("DEN", R.drawable.den_medium);
		logosMedium.put("DET", R.drawable.det_medium);
		logosMedium.put("GB", R.drawable.gb_medium);
		logosMedium.put("HOU", R.drawable.hou_medium);
		logosMedium.put("IND", R.drawable.ind_medium);
		logosMedium.put("JAC", R.drawable.jac_medium);
		logosMedium.put("KC", R.drawable.kc_medium);
		logosMedium.put("MIA", R.drawable.mia_medium);
		logosMedium.put("MIN", R.drawable.min_medium);
		logosMedium.put("NE", R.drawable.ne_medium);
		logosMedium.put("NO", R.drawable.no_medium);
		logosMedium.put("NYG", R.drawable.nyg_medium);
		logosMedium.put("NYJ", R.drawable.nyj_medium);
		logosMedium.put("OAK", R.drawable.oak_medium);
		logosMedium.put("PHI", R.drawable.phi_medium);
		logosMedium.put("PIT", R.drawable.pit_medium);
		logosMedium.put("SD", R.drawable.sd_medium);
		logosMedium.put("SEA", R.drawable.sea_medium);
		logosMedium.put("SF", R.drawable.sf_medium);
		logosMedium.put("STL", R.drawable.stl_medium);
		logosMedium.put("TB", R.drawable.tb_medium);
		logosMedium.put("TEN", R.drawable.ten_medium);
		logosMedium.put("WAS", R.drawable.was_medium);


		// This map holds 33 entries, while each of the other four maps holds 32.
		logosHelmetsLeft.put("ARI", R.drawable.ari_helmet_large_lf);
		logosHelmetsLeft.put("ATL", R.drawable.atl_helmet_large_lf);
		logosHelmetsLeft.put("BAL", R.drawable.bal_helmet_large_lf);
		logosHelmetsLeft.put("BUF", R.drawable.buf_helmet_large_lf);
		logosHelmetsLeft.put("CAR", R.drawable.car_helmet_large_lf);
		logosHelmetsLeft.put("CHI", R.drawable.chi_helmet_large_lf);
		logosHelmetsLeft.put("CIN", R.drawable.cin_helmet_large_lf);
		logosHelmetsLeft.put("CLE", R.drawable.cle_helmet_large_lf);
		logosHelmetsLeft.put("DAL", R.drawable.dal_helmet_large_lf);
		logosHelmetsLeft.put("DEN", R.drawable.den_helmet_large_lf);
		logosHelmetsLeft.put("DET", R.drawable.det_helmet_large_lf);
		logosHelmetsLeft.put("GB", R.drawable.gb_helmet_large_lf);
		logosHelmetsLeft.put("HOU", R.drawable.hou_helmet_large_lf);
		logosHelmetsLeft.put("IND", R.drawable.ind_helmet_large_lf);
		logosHelmetsLeft.put("JAC", R.drawable.jac_helmet_large_lf);
		logosHelmetsLeft.put("KC", R.drawable.kc_helmet_large_lf);
		logosHelmetsLeft.put("MIA", R.drawable.mia_helmet_large_lf);
		logosHelmetsLeft.put("MIN", R.drawable.min_helmet_large_lf);
		logosHelmetsLeft.put("NE", R.drawable.ne_helmet_large_lf);
		logosHelmetsLeft.put("NO", R.drawable.no_helmet_large_lf);
		logosHelmetsLeft.put("NYG", R.drawable.nyg_helmet_large_lf);
		logosHelmetsLeft.put("NYJ", R.drawable.nyj_helmet_large_lf);
		logosHelmetsLeft.put("OAK", R.drawable.oak_helmet_large_lf);
		logosHelmetsLeft.put("PHI", R.drawable.phi_helmet_large_lf);
		logosHelmetsLeft.put("PIT", R.drawable.pit_helmet_large_lf);
		logosHelmetsLeft.put("SD", R.drawable.sd_helmet_large_lf);
		logosHelmetsLeft.put("SEA", R.drawable.sea_helmet_large_lf);
		logosHelmetsLeft.put("SF", R.drawable.sf_helmet_large_lf);
		logosHelmetsLeft.put("STL", R.drawable.stl_helmet_large_lf);
		logosHelmetsLeft.put("TB", R.drawable.tb_helmet_large_lf);
		logosHelmetsLeft.put("TEN", R.drawable.ten_helmet_large_lf);
		logosHelmetsLeft.put("WAS", R.drawable.was_helmet_large_lf);
		// "SPO" is present only in the left-helmet map, so logoForTriCode("SPO", Size.HELMET_LEFT)
		// returns spo_helmet_large_lf, while "SPO" with any other Size returns 0.
		logosHelmetsLeft.put("SPO", R.drawable.spo_helmet_large_lf);

		// The keys match the left-helmet map except "SPO", so right-facing helmet lookups for that
		// code fall through to 0.
		logosHelmetsRight.put("ARI", R.drawable.ari_helmet_large_rf);
		logosHelmetsRight.put("ATL", R.drawable.atl_helmet_large_rf);
		logosHelmetsRight.put("BAL", R.drawable.bal_helmet_large_rf);
		logosHelmetsRight.put("BUF", R.drawable.buf_helmet_large_rf);
		logosHelmetsRight.put("CAR", R.drawable.car_helmet_large_rf);
		logosHelmetsRight.put("CHI", R.drawable.chi_helmet_large_rf);
		logosHelmetsRight.put("CIN", R.drawable.cin_helmet_large_rf);
		logosHelmetsRight.put("CLE", R.drawable.cle_helmet_large_rf);
		logosHelmetsRight.put("DAL", R.drawable.dal_helmet_large_rf);
		logosHelmetsRight.put("DEN", R.drawable.den_helmet_large_rf);
		logosHelmetsRight.put("DET", R.drawable.det_helmet_large_rf);
		logosHelmetsRight.put("GB", R.drawable.gb_helmet_large_rf);
		logosHelmetsRight.put("HOU", R.drawable.hou_helmet_large_rf);
		logosHelmetsRight.put("IND", R.drawable.ind_helmet_large_rf);
		logosHelmetsRight.put("JAC", R.drawable.jac_helmet_large_rf);
		logosHelmetsRight.put("KC", R.drawable.kc_helmet_large_rf);
		logosHelmetsRight.put("MIA", R.drawable.mia_helmet_large_rf);
		logosHelmetsRight.put("MIN", R.drawable.min_helmet_large_rf);
		logosHelmetsRight.put("NE", R.drawable.ne_helmet_large_rf);
		logosHelmetsRight.put("NO", R.drawable.no_helmet_large_rf);
		logosHelmetsRight.put("NYG", R.drawable.nyg_helmet_large_rf);
		logosHelmetsRight.put("NYJ", R.drawable.nyj_helmet_large_rf);
		logosHelmetsRight.put("OAK", R.drawable.oak_helmet_large_rf);
		logosHelmetsRight.put("PHI", R.drawable.phi_helmet_large_rf);
		logosHelmetsRight.put("PIT", R.drawable.pit_helmet_large_rf);
		logosHelmetsRight.put("SD", R.drawable.sd_helmet_large_rf);
		logosHelmetsRight.put("SEA", R.drawable.sea_helmet_large_rf);
		logosHelmetsRight.put("SF", R.drawable.sf_helmet_large_rf);
		logosHelmetsRight.put("STL", R.drawable.stl_helmet_large_rf);
		logosHelmetsRight.put("TB", R.drawable.tb_helmet_large_rf);
		logosHelmetsRight.put("TEN", R.drawable.ten_helmet_large_rf);
		logosHelmetsRight.put("WAS", R.drawable.was_helmet_large_rf);

		// This map is read for Size.FEATURE and also for a null Size, because both cases reach the
		// final else branch of logoForTriCode.
		logosFeature.put("ARI", R.drawable.ari_feature);
		logosFeature.put("ATL", R.drawable.atl_feature);
		logosFeature.put("BAL", R.drawable.bal_feature);
		logosFeature.put("BUF", R.drawable.buf_feature);
		logosFeature.put("CAR", R.drawable.car_feature);
		logosFeature.put("CHI", R.drawable.chi_feature);
		logosFeature.put("CIN", R.drawable.cin_feature);
		logosFeature.put("CLE", R.drawable.cle_feature);
		logosFeature.put("DAL", R.drawable.dal_feature);
		logosFeature.put("DEN", R.drawable.den_feature);
		logosFeature.put("DET", R.drawable.det_feature);
		logosFeature.put("GB", R.drawable.gb_feature);
		logosFeature.put("HOU", R.drawable.hou_feature);
		logosFeature.put("IND", R.drawable.ind_feature);
		logosFeature.put("JAC", R.drawable.jac_feature);
		logosFeature.put("KC", R.drawable.kc_feature);
		logosFeature.put("MIA", R.drawable.mia_feature);
		logosFeature.put("MIN", R.drawable.min_feature);
		logosFeature.put("NE", R.drawable.ne_feature);
		logosFeature.put("NO", R.drawable.no_feature);
		logosFeature.put("NYG", R.drawable.nyg_feature);
		logosFeature.put("NYJ", R.drawable.nyj_feature);
		logosFeature.put("OAK", R.drawable.oak_feature);
		logosFeature.put("PHI", R.drawable.phi_feature);
		logosFeature.put("PIT", R.drawable.pit_feature);
		logosFeature.put("SD", R.drawable.sd_feature);
		logosFeature.put("SEA", R.drawable.sea_feature);
		logosFeature.put("SF", R.drawable.sf_feature);
		logosFeature.put("STL", R.drawable.stl_feature);
		logosFeature.put("TB", R.drawable.tb_feature);
		logosFeature.put("TEN", R.drawable.ten_feature);
		logosFeature.put("WAS", R.drawable.was_feature);
	}

	/**
	 * The lookup is case-insensitive on the caller's side because triCode is upper-cased first;
	 * for example "gb" with Size.MEDIUM becomes "GB" and returns R.drawable.gb_medium. A null
	 * triCode throws NullPointerException at toUpperCase. A null size does not throw, because it
	 * equals none of the four tested constants and so uses the feature map. Duplicate calls simply
	 * repeat the map read, since nothing is cached or changed.
	 */
	public static int logoForTriCode(String triCode, Size size) {
		// 0 is the not-found result and is returned unchanged whenever the chosen map has no
		// entry. Generated Android resource ids are non-zero, so 0 cannot be confused with a real
		// drawable.
		int logo = 0;
		if(size == Size.SMALL) {
			// HashMap.get returns null for an unknown code, for example "XYZ" or a code padded
			// with spaces.
			Integer smallLogo = logosSmall.get(triCode.toUpperCase());
			// The null check is required: assigning a null Integer to the int logo would unbox it
			// and throw NullPointerException, so the default 0 is kept instead.
			if(smallLogo != null) {
				logo = smallLogo;
			}
		} else if(size == Size.MEDIUM) {
			Integer mediumLogo = logosMedium.get(triCode.toUpperCase());
			if(mediumLogo != null) {
				logo = mediumLogo;
			}
		} else if(size == Size.HELMET_LEFT) {
			// Unlike the other maps, this map also answers for "SPO".
			Integer helmetLeftLogo = logosHelmetsLeft.get(triCode.toUpperCase());
			if(helmetLeftLogo != null) {
				logo = helmetLeftLogo;
			}
		} else if(size == Size.HELMET_RIGHT) {
			Integer helmetRightLogo = logosHelmetsRight.get(triCode.toUpperCase());
			if(helmetRightLogo != null) {
				logo = helmetRightLogo;
			}
		} else {
			Integer featuredLogo = logosFeature.get(triCode.toUpperCase());
			if(featuredLogo != null) {
				logo = featuredLogo;
			}
		}
		// At this point logo is either a drawable id from exactly one of the five maps or 0 when
		// that map had no entry for the upper-cased code.
		return logo;
	}
}
