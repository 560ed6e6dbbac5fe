package app.gallator.phone;

public final class R {
  private R() {}

  public static final class color {
    private color() {}

    public static int colorPrimary = 0x7f060032;

    public static int colorPrimaryDark = 0x7f060033;

    public static int iconBackground = 0x7f06004e;

    public static int splashscreen_background = 0x7f06006c;
  }

  public static final class drawable {
    private drawable() {}

    public static int assets_eleutherialogocopper = 0x7f080051;

    public static int assets_flags_ae = 0x7f080052;

    public static int assets_flags_aegrey = 0x7f080053;

    public static int assets_flags_au = 0x7f080054;

    public static int assets_flags_augrey = 0x7f080055;

    public static int assets_flags_br = 0x7f080056;

    public static int assets_flags_ca = 0x7f080057;

    public static int assets_flags_cagrey = 0x7f080058;

    public static int assets_flags_cn = 0x7f080059;

    public static int assets_flags_cngrey = 0x7f08005a;

    public static int assets_flags_de = 0x7f08005b;

    public static int assets_flags_es = 0x7f08005c;

    public static int assets_flags_fr = 0x7f08005d;

    public static int assets_flags_frgrey = 0x7f08005e;

    public static int assets_flags_gb = 0x7f08005f;

    public static int assets_flags_gbgrey = 0x7f080060;

    public static int assets_flags_il = 0x7f080061;

    public static int assets_flags_in = 0x7f080062;

    public static int assets_flags_ingrey = 0x7f080063;

    public static int assets_flags_jp = 0x7f080064;

    public static int assets_flags_jpgrey = 0x7f080065;

    public static int assets_flags_pt = 0x7f080066;

    public static int assets_flags_ptgrey = 0x7f080067;

    public static int assets_flags_qa = 0x7f080068;

    public static int assets_flags_ru = 0x7f080069;

    public static int assets_flags_rugrey = 0x7f08006a;

    public static int assets_flags_sg = 0x7f08006b;

    public static int assets_flags_states_usak = 0x7f08006c;

    public static int assets_flags_states_usal = 0x7f08006d;

    public static int assets_flags_states_usar = 0x7f08006e;

    public static int assets_flags_states_usas = 0x7f08006f;

    public static int assets_flags_states_usaz = 0x7f080070;

    public static int assets_flags_states_usca = 0x7f080071;

    public static int assets_flags_states_usco = 0x7f080072;

    public static int assets_flags_states_usct = 0x7f080073;

    public static int assets_flags_states_usdc = 0x7f080074;

    public static int assets_flags_states_usde = 0x7f080075;

    public static int assets_flags_states_usfl = 0x7f080076;

    public static int assets_flags_states_usga = 0x7f080077;

    public static int assets_flags_states_usgu = 0x7f080078;

    public static int assets_flags_states_ushi = 0x7f080079;

    public static int assets_flags_states_usia = 0x7f08007a;

    public static int assets_flags_states_usid = 0x7f08007b;

    public static int assets_flags_states_usil = 0x7f08007c;

    public static int assets_flags_states_usin = 0x7f08007d;

    public static int assets_flags_states_usks = 0x7f08007e;

    public static int assets_flags_states_usky = 0x7f08007f;

    public static int assets_flags_states_usla = 0x7f080080;

    public static int assets_flags_states_usma = 0x7f080081;

    public static int assets_flags_states_usmd = 0x7f080082;

    public static int assets_flags_states_usme = 0x7f080083;

    public static int assets_flags_states_usmi = 0x7f080084;

    public static int assets_flags_states_usmn = 0x7f080085;

    public static int assets_flags_states_usmo = 0x7f080086;

    public static int assets_flags_states_usmp = 0x7f080087;

    public static int assets_flags_states_usms = 0x7f080088;

    public static int assets_flags_states_usmt = 0x7f080089;

    public static int assets_flags_states_usnc = 0x7f08008a;

    public static int assets_flags_states_usnd = 0x7f08008b;

    public static int assets_flags_states_usne = 0x7f08008c;

    public static int assets_flags_states_usnh = 0x7f08008d;

    public static int assets_flags_states_usnj = 0x7f08008e;

    public static int assets_flags_states_usnm = 0x7f08008f;

    public static int assets_flags_states_usnv = 0x7f080090;

    public static int assets_flags_states_usny = 0x7f080091;

    public static int assets_flags_states_usoh = 0x7f080092;

    public static int assets_flags_states_usok = 0x7f080093;

    public static int assets_flags_states_usor = 0x7f080094;

    public static int assets_flags_states_uspa = 0x7f080095;

    public static int assets_flags_states_uspr = 0x7f080096;

    public static int assets_flags_states_usri = 0x7f080097;

    public static int assets_flags_states_ussc = 0x7f080098;

    public static int assets_flags_states_ussd = 0x7f080099;

    public static int assets_flags_states_ustn = 0x7f08009a;

    public static int assets_flags_states_ustx = 0x7f08009b;

    public static int assets_flags_states_usut = 0x7f08009c;

    public static int assets_flags_states_usva = 0x7f08009d;

    public static int assets_flags_states_usvi = 0x7f08009e;

    public static int assets_flags_states_usvt = 0x7f08009f;

    public static int assets_flags_states_uswa = 0x7f0800a0;

    public static int assets_flags_states_uswi = 0x7f0800a1;

    public static int assets_flags_states_uswv = 0x7f0800a2;

    public static int assets_flags_states_uswy = 0x7f0800a3;

    public static int assets_flags_tw = 0x7f0800a4;

    public static int assets_flags_un = 0x7f0800a5;

    public static int assets_flags_us = 0x7f0800a6;

    public static int assets_flags_usgrey = 0x7f0800a7;

    public static int assets_flags_za = 0x7f0800a8;

    public static int assets_logos_afp = 0x7f0800a9;

    public static int assets_logos_africacheck = 0x7f0800aa;

    public static int assets_logos_agenciabrasil = 0x7f0800ab;

    public static int assets_logos_aic = 0x7f0800ac;

    public static int assets_logos_aljazeera = 0x7f0800ad;

    public static int assets_logos_allafrica = 0x7f0800ae;

    public static int assets_logos_ap = 0x7f0800af;

    public static int assets_logos_axios = 0x7f0800b0;

    public static int assets_logos_bbcworld = 0x7f0800b1;

    public static int assets_logos_cdc = 0x7f0800b2;

    public static int assets_logos_cna = 0x7f0800b3;

    public static int assets_logos_diewelt = 0x7f0800b4;

    public static int assets_logos_dw = 0x7f0800b5;

    public static int assets_logos_efeamerica = 0x7f0800b6;

    public static int assets_logos_elpais = 0x7f0800b7;

    public static int assets_logos_etvbharat = 0x7f0800b8;

    public static int assets_logos_fcdo = 0x7f0800b9;

    public static int assets_logos_fellowships_aa = 0x7f0800ba;

    public static int assets_logos_fellowships_aca = 0x7f0800bb;

    public static int assets_logos_fellowships_alanon = 0x7f0800bc;

    public static int assets_logos_fellowships_ca = 0x7f0800bd;

    public static int assets_logos_fellowships_cla = 0x7f0800be;

    public static int assets_logos_fellowships_cma = 0x7f0800bf;

    public static int assets_logos_fellowships_coda = 0x7f0800c0;

    public static int assets_logos_fellowships_da = 0x7f0800c1;

    public static int assets_logos_fellowships_ga = 0x7f0800c2;

    public static int assets_logos_fellowships_gamanon = 0x7f0800c3;

    public static int assets_logos_fellowships_ha = 0x7f0800c4;

    public static int assets_logos_fellowships_ma = 0x7f0800c5;

    public static int assets_logos_fellowships_na = 0x7f0800c6;

    public static int assets_logos_fellowships_naranon = 0x7f0800c7;

    public static int assets_logos_fellowships_oa = 0x7f0800c8;

    public static int assets_logos_fellowships_sca = 0x7f0800c9;

    public static int assets_logos_fellowships_sia = 0x7f0800ca;

    public static int assets_logos_fellowships_slaa = 0x7f0800cb;

    public static int assets_logos_folha = 0x7f0800cc;

    public static int assets_logos_france24 = 0x7f0800cd;

    public static int assets_logos_francediplo = 0x7f0800ce;

    public static int assets_logos_hias = 0x7f0800cf;

    public static int assets_logos_humanitarian_amnesty = 0x7f0800d0;

    public static int assets_logos_humanitarian_ecoi = 0x7f0800d1;

    public static int assets_logos_humanitarian_freedomhouse = 0x7f0800d2;

    public static int assets_logos_humanitarian_hrw = 0x7f0800d3;

    public static int assets_logos_humanitarian_refworld = 0x7f0800d4;

    public static int assets_logos_humanitarian_reliefweb = 0x7f0800d5;

    public static int assets_logos_humanitarian_state = 0x7f0800d6;

    public static int assets_logos_humanitarian_ukhome = 0x7f0800d7;

    public static int assets_logos_humanitarian_unhcr = 0x7f0800d8;

    public static int assets_logos_indianexpress = 0x7f0800d9;

    public static int assets_logos_infomigrants = 0x7f0800da;

    public static int assets_logos_insightcrime = 0x7f0800db;

    public static int assets_logos_lemonde = 0x7f0800dc;

    public static int assets_logos_meduza = 0x7f0800dd;

    public static int assets_logos_moscowtimes = 0x7f0800de;

    public static int assets_logos_nijc = 0x7f0800df;

    public static int assets_logos_politico = 0x7f0800e0;

    public static int assets_logos_reuters = 0x7f0800e1;

    public static int assets_logos_rfi = 0x7f0800e2;

    public static int assets_logos_thehill = 0x7f0800e3;

    public static int assets_logos_thehindu = 0x7f0800e4;

    public static int assets_logos_thenewhumanitarian = 0x7f0800e5;

    public static int assets_logos_timesofisrael = 0x7f0800e6;

    public static int assets_logos_unnews = 0x7f0800e7;

    public static int assets_logos_uscisnews = 0x7f0800e8;

    public static int assets_logos_zaobao = 0x7f0800e9;

    public static int assets_tabaccount = 0x7f0800ea;

    public static int assets_tabaccountoff = 0x7f0800eb;

    public static int ic_launcher_background = 0x7f080114;

    public static int rn_edit_text_material = 0x7f080129;

    public static int splashscreen_logo = 0x7f08012a;
  }

  public static final class integer {
    private integer() {}

    public static int react_native_dev_server_port = 0x7f0a0005;
  }

  public static final class mipmap {
    private mipmap() {}

    public static int ic_launcher = 0x7f0e0000;

    public static int ic_launcher_foreground = 0x7f0e0001;

    public static int ic_launcher_monochrome = 0x7f0e0002;

    public static int ic_launcher_round = 0x7f0e0003;
  }

  public static final class raw {
    private raw() {}

    public static int keep = 0x7f0f0000;

    public static int node_modules_expo_vectoricons_build_vendor_reactnativevectoricons_fonts_antdesign = 0x7f0f0001;

    public static int node_modules_expo_vectoricons_build_vendor_reactnativevectoricons_fonts_entypo = 0x7f0f0002;

    public static int node_modules_expo_vectoricons_build_vendor_reactnativevectoricons_fonts_evilicons = 0x7f0f0003;

    public static int node_modules_expo_vectoricons_build_vendor_reactnativevectoricons_fonts_feather = 0x7f0f0004;

    public static int node_modules_expo_vectoricons_build_vendor_reactnativevectoricons_fonts_fontawesome = 0x7f0f0005;

    public static int node_modules_expo_vectoricons_build_vendor_reactnativevectoricons_fonts_fontawesome5_brands = 0x7f0f0006;

    public static int node_modules_expo_vectoricons_build_vendor_reactnativevectoricons_fonts_fontawesome5_regular = 0x7f0f0007;

    public static int node_modules_expo_vectoricons_build_vendor_reactnativevectoricons_fonts_fontawesome5_solid = 0x7f0f0008;

    public static int node_modules_expo_vectoricons_build_vendor_reactnativevectoricons_fonts_fontawesome6_brands = 0x7f0f0009;

    public static int node_modules_expo_vectoricons_build_vendor_reactnativevectoricons_fonts_fontawesome6_regular = 0x7f0f000a;

    public static int node_modules_expo_vectoricons_build_vendor_reactnativevectoricons_fonts_fontawesome6_solid = 0x7f0f000b;

    public static int node_modules_expo_vectoricons_build_vendor_reactnativevectoricons_fonts_fontisto = 0x7f0f000c;

    public static int node_modules_expo_vectoricons_build_vendor_reactnativevectoricons_fonts_foundation = 0x7f0f000d;

    public static int node_modules_expo_vectoricons_build_vendor_reactnativevectoricons_fonts_ionicons = 0x7f0f000e;

    public static int node_modules_expo_vectoricons_build_vendor_reactnativevectoricons_fonts_materialcommunityicons = 0x7f0f000f;

    public static int node_modules_expo_vectoricons_build_vendor_reactnativevectoricons_fonts_materialicons = 0x7f0f0010;

    public static int node_modules_expo_vectoricons_build_vendor_reactnativevectoricons_fonts_octicons = 0x7f0f0011;

    public static int node_modules_expo_vectoricons_build_vendor_reactnativevectoricons_fonts_simplelineicons = 0x7f0f0012;

    public static int node_modules_expo_vectoricons_build_vendor_reactnativevectoricons_fonts_zocial = 0x7f0f0013;
  }

  public static final class string {
    private string() {}

    public static int app_name = 0x7f10001d;

    public static int expo_splash_screen_resize_mode = 0x7f10005b;

    public static int expo_splash_screen_status_bar_translucent = 0x7f10005c;

    public static int react_native_dev_server_ip = 0x7f10007b;
  }

  public static final class style {
    private style() {}

    public static int AppTheme = 0x7f110007;

    public static int Theme_App_SplashScreen = 0x7f110104;
  }
}
