/*
 * Defines media size identifiers as string constants, most in the form region_name_WIDTHxHEIGHT
 * with an in or mm unit, such as na_letter_8.5x11in or iso_a4_210x297mm. Matching one needs the
 * exact text, including unit and punctuation, since equal dimensions under different names are
 * different values. Several constants share one value, and some sizes appear under two strings, so
 * neither the constant name nor the dimensions alone pick out one entry.
 */
package com.hp.android.printplugin.support.constants;

/**
 * Interface fields are implicitly public static final, so the repeated modifiers change nothing,
 * and an implementing class can use the names unqualified.
 */
public interface ConstantsMediaSize {
	/**
	 * North American inch sizes; this executive entry differs from MEDIA_SIZE_EXEC further down,
	 * which is a jis_exec value in millimetres.
	 */
	public static final String MEDIA_SIZE_EXECUTIVE = "na_executive_7.25x10.5in";
	public static final String MEDIA_SIZE_FOOLSCAP = "na_foolscap_8.5x13in";
	/**
	 * Differs from MEDIA_SIZE_GOVT_LETTER below in separator and height (8x10in here, 8x10.5in
	 * there), so the two are not interchangeable.
	 */
	public static final String MEDIA_SIZE_GOVERNMENT_LETTER = "na_govt-letter_8x10in";
	/**
	 * Ledger and tabloid both measure 11x17in yet are distinct strings; MEDIA_SIZE_B_TABLOID below
	 * has the ledger value, not the tabloid one.
	 */
	public static final String MEDIA_SIZE_LEDGER = "na_ledger_11x17in";
	public static final String MEDIA_SIZE_LEGAL = "na_legal_8.5x14in";
	public static final String MEDIA_SIZE_LETTER = "na_letter_8.5x11in";
	public static final String MEDIA_SIZE_QUARTO = "na_quarto_8x10in";
	public static final String MEDIA_SIZE_TABLOID = "na_tabloid_11x17in";

	/**
	 * ISO B sizes differ from the JIS B entries later on: iso_b4 is 250x353mm while jis_b4 is
	 * 257x364mm.
	 */
	public static final String MEDIA_SIZE_ISO_B0 = "iso_b0_1000x1414mm";
	public static final String MEDIA_SIZE_ISO_B1 = "iso_b1_707x1000mm";
	public static final String MEDIA_SIZE_ISO_B2 = "iso_b2_500x707mm";
	public static final String MEDIA_SIZE_ISO_B3 = "iso_b3_353x500mm";
	public static final String MEDIA_SIZE_ISO_B4 = "iso_b4_250x353mm";
	public static final String MEDIA_SIZE_ISO_B5 = "iso_b5_176x250mm";
	public static final String MEDIA_SIZE_ISO_B6 = "iso_b6_125x176mm";
	public static final String MEDIA_SIZE_ISO_B7 = "iso_b7_88x125mm";
	public static final String MEDIA_SIZE_ISO_B8 = "iso_b8_62x88mm";
	public static final String MEDIA_SIZE_ISO_B9 = "iso_b9_44x62mm";

	public static final String MEDIA_SIZE_ISO_C0 = "iso_c0_917x1297mm";
	public static final String MEDIA_SIZE_ISO_C1 = "iso_c1_648x917mm";
	public static final String MEDIA_SIZE_ISO_C2 = "iso_c2_458x648mm";
	public static final String MEDIA_SIZE_ISO_C3 = "iso_c3_324x458mm";
	public static final String MEDIA_SIZE_ISO_C4 = "iso_c4_229x324mm";
	public static final String MEDIA_SIZE_ISO_C5 = "iso_c5_162x229mm";
	public static final String MEDIA_SIZE_ISO_C6 = "iso_c6_114x162mm";
	public static final String MEDIA_SIZE_ISO_C7 = "iso_c7_81x114mm";
	public static final String MEDIA_SIZE_ISO_C8 = "iso_c8_57x81mm";
	public static final String MEDIA_SIZE_ISO_C9 = "iso_c9_40x57mm";
	public static final String MEDIA_SIZE_ISO_C10 = "iso_c10_28x40mm";

	/**
	 * Each RA and SRA entry is a few millimetres larger than the matching ISO A size: ra4 is
	 * 215x305mm against a4 at 210x297mm.
	 */
	public static final String MEDIA_SIZE_ISO_RA3 = "iso_ra3_305x430mm";
	public static final String MEDIA_SIZE_ISO_RA4 = "iso_ra4_215x305mm";
	public static final String MEDIA_SIZE_ISO_SRA3 = "iso_sra3_320x450mm";
	public static final String MEDIA_SIZE_ISO_SRA4 = "iso_sra4_225x320mm";

	/**
	 * MEDIA_SIZE_B1 to MEDIA_SIZE_B7 further down repeat these values exactly; two constants with
	 * one value cannot both be case labels in one switch, as that does not compile.
	 */
	public static final String MEDIA_SIZE_JIS_B1 = "jis_b1_728x1030mm";
	public static final String MEDIA_SIZE_JIS_B2 = "jis_b2_515x728mm";
	public static final String MEDIA_SIZE_JIS_B3 = "jis_b3_364x515mm";
	public static final String MEDIA_SIZE_JIS_B4 = "jis_b4_257x364mm";
	public static final String MEDIA_SIZE_JIS_B5 = "jis_b5_182x257mm";
	public static final String MEDIA_SIZE_JIS_B6 = "jis_b6_128x182mm";
	public static final String MEDIA_SIZE_JIS_B7 = "jis_b7_91x128mm";

	/**
	 * prc_9 and prc_10 share dimensions with iso_c4 and iso_c3 but are different strings.
	 */
	public static final String MEDIA_SIZE_PRC_1 = "prc_1_102x165mm";
	public static final String MEDIA_SIZE_PRC2 = "prc_2_102x176mm";
	public static final String MEDIA_SIZE_PRC3 = "prc_3_125x176mm";
	public static final String MEDIA_SIZE_PRC4 = "prc_4_110x208mm";
	public static final String MEDIA_SIZE_PRC5 = "prc_5_110x220mm";
	public static final String MEDIA_SIZE_PRC6 = "prc_6_120x320mm";
	public static final String MEDIA_SIZE_PRC7 = "prc_7_160x230mm";
	public static final String MEDIA_SIZE_PRC8 = "prc_8_120x309mm";
	public static final String MEDIA_SIZE_PRC9 = "prc_9_229x324mm";
	public static final String MEDIA_SIZE_PRC_10 = "prc_10_324x458mm";
	public static final String MEDIA_SIZE_PRC_16K = "prc_16k_146x215mm";

	/**
	 * ROC 16K and 8K appear twice, here in inches with a roc prefix and below in millimetres with
	 * an om prefix; each pair are unequal strings.
	 */
	public static final String MEDIA_SIZE_ROC_16K_INCHES = "roc_16k_7.75x10.75in";
	public static final String MEDIA_SIZE_ROC_8K_INCHES = "roc_8k_10.75x15.5in";

	public static final String MEDIA_SIZE_ROC_16K = "om_16k_195x270mm";
	public static final String MEDIA_SIZE_ROC_8K = "om_8k_270x390mm";
	public static final String MEDIA_SIZE_PA_KAI = "om_pa_kai_267x389mm";
	/**
	 * A second om_16k value at 184x260mm, apart from MEDIA_SIZE_ROC_16K at 195x270mm, so the name
	 * part alone does not fix one size.
	 */
	public static final String MEDIA_SIZE_K16_184x260MM = "om_16k_184x260mm";
	public static final String MEDIA_SIZE_K8_260x368MM = "om_8k_260x368mm" ;
	public static final String MEDIA_SIZE_JURRO_KU_KAI = "om_jurro_ku_kai_198x275mm";
	/**
	 * Same value as MEDIA_SIZE_PHOTO_11x14 below.
	 */
	public static final String MEDIA_SIZE_EDP = "na_edp_11x14in";
	public static final String MEDIA_SIZE_EXEC = "jis_exec_216x330mm";
	public static final String MEDIA_SIZE_DAI_PA_KAI = "om_dai_pa_kai_275x395mm";

	/**
	 * The 10x15cm entry is written in millimetres as 100x150mm.
	 */
	public static final String MEDIA_SIZE_PHOTO_10x15cm = "om_small-photo_100x150mm";
	public static final String MEDIA_SIZE_PHOTO_4x12 = "oe_photo_4x12in";
	public static final String MEDIA_SIZE_PHOTO_4x5 = "oe_photo_4x5in";
	public static final String MEDIA_SIZE_PHOTO_5x8 = "na_index-5x8_5x8in";

	/**
	 * Some of these dimensions are fractional millimetres, such as 177.8mm and 322.1mm, so parsing
	 * them needs decimals, not integers.
	 */
	public static final String MEDIA_SIZE_PHOTO_2L = "jpn_photo-2l_127x177.8mm";
	public static final String MEDIA_SIZE_HAGAKI = "jpn_hagaki_100x148mm";
	public static final String MEDIA_SIZE_OUFUKU = "jpn_oufuku_148x200mm";
	public static final String MEDIA_SIZE_KAKU2 = "jpn_kaku2_240x332mm";
	public static final String MEDIA_SIZE_YOU4 = "jpn_you4_105x235mm";
	public static final String MEDIA_SIZE_CHOU3 = "jpn_chou3_120x235mm";
	public static final String MEDIA_SIZE_CHOU2 = "jpn_chou2_119x277mm";
	public static final String MEDIA_SIZE_CHOU4 = "jpn_chou4_90x205mm";
	public static final String MEDIA_SIZE_KAHU="jpn_kahu_240x322.1mm";
	public static final String MEDIA_SIZE_PHOTO_4x6in="na_index-4x6_4x6in";
	public static final String MEDIA_SIZE_PHOTO_5x7="na_5x7_5x7in";
	public static final String MEDIA_SIZE_PHOTO_11x14="na_edp_11x14in";
	/**
	 * Same value as MEDIA_SIZE_PHOTO_3_5x5 further down; both are na_index-3x5_3x5in.
	 */
	public static final String MEDIA_SIZE_INDEX_3x5="na_index-3x5_3x5in";
	public static final String MEDIA_SIZE_GOVT_LETTER = "na_govt_letter_8x10.5in";
	/**
	 * The first dimension (8in) is larger than the second (5in), so the order in the string does
	 * not always put the shorter side first.
	 */
	public static final String MEDIA_SIZE_JR_LETTER = "na_jr_letter_8x5in";
	public static final String MEDIA_SIZE_MONARCH = "na_monarch_3.875x7.5in";
	public static final String MEDIA_SIZE_SUPER_B = "na_super-b_13x19in";

	public static final String MEDIA_SIZE_A0 = "iso_a0_841x1189mm";
	public static final String MEDIA_SIZE_A1 = "iso_a1_594x841mm";
	/**
	 * Despite A2 in its name, this is a North American inch size unrelated to MEDIA_SIZE_A2 on the
	 * next line.
	 */
	public static final String MEDIA_SIZE_A2_ENVELOPE = "na_a2_4.375x5.75in";
	public static final String MEDIA_SIZE_A2 = "iso_a2_420x594mm";
	public static final String MEDIA_SIZE_A3 = "iso_a3_297x420mm";
	public static final String MEDIA_SIZE_A4 = "iso_a4_210x297mm";
	public static final String MEDIA_SIZE_A5 = "iso_a5_148x210mm";
	public static final String MEDIA_SIZE_A6 = "iso_a6_105x148mm";
	public static final String MEDIA_SIZE_A7 = "iso_a7_74x105mm";
	public static final String MEDIA_SIZE_A8 = "iso_a8_52x74mm";
	public static final String MEDIA_SIZE_A9 = "iso_a9_37x52mm";
	public static final String MEDIA_SIZE_A10 = "iso_a10_26x37mm";
	/**
	 * B1 to B7 repeat the JIS_B constants above, while B0, B8, B9 and B10 appear only here.
	 */
	public static final String MEDIA_SIZE_B0 = "jis_b0_1030x1456mm";
	public static final String MEDIA_SIZE_B1 = "jis_b1_728x1030mm";
	public static final String MEDIA_SIZE_B2 = "jis_b2_515x728mm";
	public static final String MEDIA_SIZE_B3 = "jis_b3_364x515mm";
	public static final String MEDIA_SIZE_B4 = "jis_b4_257x364mm";
	public static final String MEDIA_SIZE_B5 = "jis_b5_182x257mm";
	public static final String MEDIA_SIZE_B6 = "jis_b6_128x182mm";
	public static final String MEDIA_SIZE_B7 = "jis_b7_91x128mm";
	public static final String MEDIA_SIZE_B8 = "jis_b8_64x91mm";
	public static final String MEDIA_SIZE_B9 = "jis_b9_45x64mm";
	public static final String MEDIA_SIZE_B10 = "jis_b10_32x45mm";

	/**
	 * Two strings name 3.5x5in: oe_l here and oe_photo-l on the next line.
	 */
	public static final String MEDIA_SIZE_LEGACY_PHOTO_L = "oe_l_3.5x5in";
	public static final String MEDIA_SIZE_PHOTO_L = "oe_photo-l_3.5x5in";
	public static final String MEDIA_SIZE_MINI = "na_invoice_5.5x8.5in";
	public static final String MEDIA_SIZE_ARCH_B = "na_arch-b_12x18in";
	public static final String MEDIA_SIZE_ARCH_A = "na_arch-a_9x12in";
	public static final String MEDIA_SIZE_PHOTO_3_5x5 = "na_index-3x5_3x5in";
	public static final String MEDIA_SIZE_PHOTO_4x8 = "oe_photo_4x8in";
	public static final String MEDIA_SIZE_INTERNATIONAL_DL = "iso_dl_110x220mm";
	public static final String MEDIA_SIZE_B_TABLOID = "na_ledger_11x17in";
	public static final String MEDIA_SIZE_ENVELOPE_NO_6_75 = "na_personal_3.625x6.5in";
	public static final String MEDIA_SIZE_COMMERCIAL_10 = "na_number-10_4.125x9.5in";
	public static final String MEDIA_SIZE_COMMERCIAL_9 = "na_number-9_3.875x8.875in";
	/**
	 * These two values carry no dimensions, unlike the na_arch-a and na_arch-b strings above, so
	 * code that reads sizes out of a name gets nothing from them.
	 */
	public static final String MEDIA_SIZE_LEGACY_ARCH_B = "architecture-b";
	public static final String MEDIA_SIZE_LEGACY_ARCH_A = "architecture-a";
	/**
	 * Same 114x162mm dimensions as MEDIA_SIZE_ISO_C6 but a different string.
	 */
	public static final String MEDIA_SIZE_LEGACY_ISO_C6 = "iso_envelope_114x162mm";

}
