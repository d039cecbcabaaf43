package unit.projeto.appbaby;

/** Contains drawable resources */
public final class R$drawable {
	/**
	 * Every field is a static final int set from a literal, so the Java compiler copies the number
	 * into each class that reads it. If a value is edited by hand, those classes keep the old
	 * number until they are rebuilt. Each value follows the Android resource ID layout 0xPPTTEEEE:
	 * package byte 0x7f, type byte 0x08 shared by every entry in this class, then a 16-bit entry
	 * index. For this field, 0x7f080006 gives package 0x7f, type 0x08 and entry 0x0006 = 6.
	 */
	public static final int abc_ab_share_pack_mtrl_alpha = 0x7f080006;
	public static final int abc_action_bar_item_background_material = 0x7f080007;
	public static final int abc_btn_borderless_material = 0x7f080008;
	public static final int abc_btn_check_material = 0x7f080009;
	/**
	 * The zero-padded numeric suffixes sort the same as text and as numbers, so _000 stays ahead
	 * of _015 here and in the IDs.
	 */
	public static final int abc_btn_check_to_on_mtrl_000 = 0x7f08000a;
	public static final int abc_btn_check_to_on_mtrl_015 = 0x7f08000b;
	public static final int abc_btn_colored_material = 0x7f08000c;
	public static final int abc_btn_default_mtrl_shape = 0x7f08000d;
	public static final int abc_btn_radio_material = 0x7f08000e;
	public static final int abc_btn_radio_to_on_mtrl_000 = 0x7f08000f;
	public static final int abc_btn_radio_to_on_mtrl_015 = 0x7f080010;
	/**
	 * The suffixes 00001 and 00012 sort the same way, giving the lower number the lower ID
	 * (0x7f080011 before 0x7f080012).
	 */
	public static final int abc_btn_switch_to_on_mtrl_00001 = 0x7f080011;
	public static final int abc_btn_switch_to_on_mtrl_00012 = 0x7f080012;
	public static final int abc_cab_background_internal_bg = 0x7f080013;
	public static final int abc_cab_background_top_material = 0x7f080014;
	public static final int abc_cab_background_top_mtrl_alpha = 0x7f080015;
	public static final int abc_control_background_material = 0x7f080016;
	public static final int abc_dialog_material_background = 0x7f080017;
	public static final int abc_edit_text_material = 0x7f080018;
	public static final int abc_ic_ab_back_material = 0x7f080019;
	public static final int abc_ic_arrow_drop_right_black_24dp = 0x7f08001a;
	public static final int abc_ic_clear_material = 0x7f08001b;
	public static final int abc_ic_commit_search_api_mtrl_alpha = 0x7f08001c;
	public static final int abc_ic_go_search_api_material = 0x7f08001d;
	public static final int abc_ic_menu_copy_mtrl_am_alpha = 0x7f08001e;
	public static final int abc_ic_menu_cut_mtrl_alpha = 0x7f08001f;
	public static final int abc_ic_menu_overflow_material = 0x7f080020;
	public static final int abc_ic_menu_paste_mtrl_am_alpha = 0x7f080021;
	public static final int abc_ic_menu_selectall_mtrl_alpha = 0x7f080022;
	public static final int abc_ic_menu_share_mtrl_alpha = 0x7f080023;
	public static final int abc_ic_search_api_material = 0x7f080024;
	public static final int abc_ic_star_black_16dp = 0x7f080025;
	public static final int abc_ic_star_black_36dp = 0x7f080026;
	public static final int abc_ic_star_black_48dp = 0x7f080027;
	public static final int abc_ic_star_half_black_16dp = 0x7f080028;
	public static final int abc_ic_star_half_black_36dp = 0x7f080029;
	public static final int abc_ic_star_half_black_48dp = 0x7f08002a;
	public static final int abc_ic_voice_search_api_material = 0x7f08002b;
	public static final int abc_item_background_holo_dark = 0x7f08002c;
	public static final int abc_item_background_holo_light = 0x7f08002d;
	public static final int abc_list_divider_mtrl_alpha = 0x7f08002e;
	public static final int abc_list_focused_holo = 0x7f08002f;
	public static final int abc_list_longpressed_holo = 0x7f080030;
	public static final int abc_list_pressed_holo_dark = 0x7f080031;
	public static final int abc_list_pressed_holo_light = 0x7f080032;
	public static final int abc_list_selector_background_transition_holo_dark = 0x7f080033;
	public static final int abc_list_selector_background_transition_holo_light = 0x7f080034;
	public static final int abc_list_selector_disabled_holo_dark = 0x7f080035;
	public static final int abc_list_selector_disabled_holo_light = 0x7f080036;
	public static final int abc_list_selector_holo_dark = 0x7f080037;
	public static final int abc_list_selector_holo_light = 0x7f080038;
	public static final int abc_menu_hardkey_panel_mtrl_mult = 0x7f080039;
	public static final int abc_popup_background_mtrl_mult = 0x7f08003a;
	public static final int abc_ratingbar_indicator_material = 0x7f08003b;
	public static final int abc_ratingbar_material = 0x7f08003c;
	public static final int abc_ratingbar_small_material = 0x7f08003d;
	public static final int abc_scrubber_control_off_mtrl_alpha = 0x7f08003e;
	public static final int abc_scrubber_control_to_pressed_mtrl_000 = 0x7f08003f;
	public static final int abc_scrubber_control_to_pressed_mtrl_005 = 0x7f080040;
	public static final int abc_scrubber_primary_mtrl_alpha = 0x7f080041;
	public static final int abc_scrubber_track_mtrl_alpha = 0x7f080042;
	public static final int abc_seekbar_thumb_material = 0x7f080043;
	public static final int abc_seekbar_tick_mark_material = 0x7f080044;
	public static final int abc_seekbar_track_material = 0x7f080045;
	public static final int abc_spinner_mtrl_am_alpha = 0x7f080046;
	public static final int abc_spinner_textfield_background_material = 0x7f080047;
	public static final int abc_switch_thumb_material = 0x7f080048;
	public static final int abc_switch_track_mtrl_alpha = 0x7f080049;
	public static final int abc_tab_indicator_material = 0x7f08004a;
	public static final int abc_tab_indicator_mtrl_alpha = 0x7f08004b;
	public static final int abc_text_cursor_material = 0x7f08004c;
	public static final int abc_text_select_handle_left_mtrl_dark = 0x7f08004d;
	public static final int abc_text_select_handle_left_mtrl_light = 0x7f08004e;
	public static final int abc_text_select_handle_middle_mtrl_dark = 0x7f08004f;
	public static final int abc_text_select_handle_middle_mtrl_light = 0x7f080050;
	public static final int abc_text_select_handle_right_mtrl_dark = 0x7f080051;
	public static final int abc_text_select_handle_right_mtrl_light = 0x7f080052;
	public static final int abc_textfield_activated_mtrl_alpha = 0x7f080053;
	public static final int abc_textfield_default_mtrl_alpha = 0x7f080054;
	public static final int abc_textfield_search_activated_mtrl_alpha = 0x7f080055;
	public static final int abc_textfield_search_default_mtrl_alpha = 0x7f080056;
	public static final int abc_textfield_search_material = 0x7f080057;
	public static final int abc_vector_test = 0x7f080058;
	/**
	 * Fields are in ascending name order and each ID is one more than the line above. Adding or
	 * removing a drawable whose name sorts earlier therefore shifts every later ID by one. Code
	 * must refer to these fields by name and never keep a raw number such as 0x7f080059 in saved
	 * data.
	 */
	public static final int avd_hide_password = 0x7f080059;
	public static final int avd_show_password = 0x7f08005a;
	public static final int button_background = 0x7f08005b;
	public static final int circle_shape = 0x7f08005c;
	public static final int circular_progress_bar = 0x7f08005d;
	public static final int common_full_open_on_phone = 0x7f08005e;
	/**
	 * This family has a dark and a light set, each with base, focused, normal and
	 * normal_background names. Sorting spreads a set over consecutive IDs, from 0x7f08005f up to
	 * 0x7f080070 across both families.
	 */
	public static final int common_google_signin_btn_icon_dark = 0x7f08005f;
	public static final int common_google_signin_btn_icon_dark_focused = 0x7f080060;
	public static final int common_google_signin_btn_icon_dark_normal = 0x7f080061;
	public static final int common_google_signin_btn_icon_dark_normal_background = 0x7f080062;
	public static final int common_google_signin_btn_icon_disabled = 0x7f080063;
	public static final int common_google_signin_btn_icon_light = 0x7f080064;
	public static final int common_google_signin_btn_icon_light_focused = 0x7f080065;
	public static final int common_google_signin_btn_icon_light_normal = 0x7f080066;
	public static final int common_google_signin_btn_icon_light_normal_background = 0x7f080067;
	public static final int common_google_signin_btn_text_dark = 0x7f080068;
	public static final int common_google_signin_btn_text_dark_focused = 0x7f080069;
	public static final int common_google_signin_btn_text_dark_normal = 0x7f08006a;
	public static final int common_google_signin_btn_text_dark_normal_background = 0x7f08006b;
	public static final int common_google_signin_btn_text_disabled = 0x7f08006c;
	public static final int common_google_signin_btn_text_light = 0x7f08006d;
	public static final int common_google_signin_btn_text_light_focused = 0x7f08006e;
	public static final int common_google_signin_btn_text_light_normal = 0x7f08006f;
	public static final int common_google_signin_btn_text_light_normal_background = 0x7f080070;
	public static final int crop_image_menu_flip = 0x7f080071;
	public static final int crop_image_menu_rotate_left = 0x7f080072;
	public static final int crop_image_menu_rotate_right = 0x7f080073;
	public static final int d_circle = 0x7f080074;
	public static final int design_bottom_navigation_item_background = 0x7f080075;
	public static final int design_fab_background = 0x7f080076;
	public static final int design_ic_visibility = 0x7f080077;
	public static final int design_ic_visibility_off = 0x7f080078;
	public static final int design_password_eye = 0x7f080079;
	public static final int design_snackbar_background = 0x7f08007a;
	public static final int drw_backup = 0x7f08007b;
	public static final int drw_boy = 0x7f08007c;
	public static final int drw_camera = 0x7f08007d;
	public static final int drw_consulta = 0x7f08007e;
	public static final int drw_edit = 0x7f08007f;
	public static final int drw_galeria = 0x7f080080;
	public static final int drw_girl = 0x7f080081;
	public static final int drw_grafico = 0x7f080082;
	public static final int drw_mamadeira = 0x7f080083;
	public static final int drw_mapa = 0x7f080084;
	public static final int drw_medicamento = 0x7f080085;
	public static final int drw_remove = 0x7f080086;
	public static final int drw_restore = 0x7f080087;
	public static final int drw_timeline = 0x7f080088;
	public static final int drw_vacina = 0x7f080089;
	public static final int fab_add_clear_selector = 0x7f08008a;
	public static final int fab_speed = 0x7f08008b;
	public static final int googleg_disabled_color_18 = 0x7f08008c;
	public static final int googleg_standard_color_18 = 0x7f08008d;
	public static final int ic_add = 0x7f08008e;
	/**
	 * The ten names _00 through _09 take the unbroken run 0x7f08008f to 0x7f080098, ten IDs. An
	 * offset such as (id - ic_add_black_48dp_00) maps back to a frame number 0 to 9 only while no
	 * other name sorts inside that run.
	 */
	public static final int ic_add_black_48dp_00 = 0x7f08008f;
	public static final int ic_add_black_48dp_01 = 0x7f080090;
	public static final int ic_add_black_48dp_02 = 0x7f080091;
	public static final int ic_add_black_48dp_03 = 0x7f080092;
	public static final int ic_add_black_48dp_04 = 0x7f080093;
	public static final int ic_add_black_48dp_05 = 0x7f080094;
	public static final int ic_add_black_48dp_06 = 0x7f080095;
	public static final int ic_add_black_48dp_07 = 0x7f080096;
	public static final int ic_add_black_48dp_08 = 0x7f080097;
	public static final int ic_add_black_48dp_09 = 0x7f080098;
	/**
	 * ic_add_user sorts after every ic_add_black_48dp_ name because "u" comes after "b". The new
	 * icon therefore lands right after the frame run and does not split it.
	 */
	public static final int ic_add_user = 0x7f080099;
	public static final int ic_arrow_down = 0x7f08009a;
	public static final int ic_arrow_up = 0x7f08009b;
	public static final int ic_baby_boy = 0x7f08009c;
	public static final int ic_baby_girl = 0x7f08009d;
	public static final int ic_backup = 0x7f08009e;
	public static final int ic_balance = 0x7f08009f;
	public static final int ic_change = 0x7f0800a0;
	public static final int ic_clear_button = 0x7f0800a1;
	public static final int ic_delete = 0x7f0800a2;
	public static final int ic_delete_black = 0x7f0800a3;
	public static final int ic_done = 0x7f0800a4;
	public static final int ic_edit = 0x7f0800a5;
	public static final int ic_edit_black = 0x7f0800a6;
	public static final int ic_exit_to_app = 0x7f0800a7;
	public static final int ic_finish = 0x7f0800a8;
	public static final int ic_grafico_peso_altura = 0x7f0800a9;
	public static final int ic_graph = 0x7f0800aa;
	public static final int ic_help = 0x7f0800ab;
	public static final int ic_help_black = 0x7f0800ac;
	public static final int ic_info = 0x7f0800ad;
	public static final int ic_injection = 0x7f0800ae;
	public static final int ic_injection_gray = 0x7f0800af;
	public static final int ic_mamadeira = 0x7f0800b0;
	public static final int ic_map_local = 0x7f0800b1;
	public static final int ic_medical_history = 0x7f0800b2;
	public static final int ic_medicamento = 0x7f0800b3;
	public static final int ic_next = 0x7f0800b4;
	public static final int ic_pause = 0x7f0800b5;
	public static final int ic_photo_camera = 0x7f0800b6;
	public static final int ic_photo_library = 0x7f0800b7;
	public static final int ic_play = 0x7f0800b8;
	public static final int ic_previous = 0x7f0800b9;
	public static final int ic_refresh = 0x7f0800ba;
	public static final int ic_restore = 0x7f0800bb;
	public static final int ic_ruler = 0x7f0800bc;
	public static final int ic_settings = 0x7f0800bd;
	public static final int ic_share = 0x7f0800be;
	public static final int ic_skip = 0x7f0800bf;
	public static final int ic_social = 0x7f0800c0;
	public static final int ic_stethoscope = 0x7f0800c1;
	public static final int ic_timeline = 0x7f0800c2;
	public static final int ic_timer = 0x7f0800c3;
	public static final int ic_vaccine_historic_gray = 0x7f0800c4;
	/**
	 * Because the type byte is fixed at 0x08 for this class, these IDs cannot equal any resource
	 * ID whose type byte differs. Only the entry index separates one drawable from another.
	 */
	public static final int navigation_empty_icon = 0x7f0800c5;
	public static final int notification_action_background = 0x7f0800c6;
	public static final int notification_bg = 0x7f0800c7;
	public static final int notification_bg_low = 0x7f0800c8;
	public static final int notification_bg_low_normal = 0x7f0800c9;
	public static final int notification_bg_low_pressed = 0x7f0800ca;
	public static final int notification_bg_normal = 0x7f0800cb;
	public static final int notification_bg_normal_pressed = 0x7f0800cc;
	public static final int notification_icon_background = 0x7f0800cd;
	public static final int notification_template_icon_bg = 0x7f0800ce;
	public static final int notification_template_icon_low_bg = 0x7f0800cf;
	public static final int notification_tile_bg = 0x7f0800d0;
	public static final int notify_panel_notification_icon_bg = 0x7f0800d1;
	public static final int side_nav_bar = 0x7f0800d2;
	public static final int tela_acontecimentos_detalhe_mini = 0x7f0800d3;
	public static final int tela_acontecimentos_mini = 0x7f0800d4;
	public static final int tela_cadastrar_crianca = 0x7f0800d5;
	public static final int tela_cadastrar_crianca_mini = 0x7f0800d6;
	public static final int tela_consultas_mini = 0x7f0800d7;
	public static final int tela_cronometro_mini = 0x7f0800d8;
	public static final int tela_editar_excluir_mini = 0x7f0800d9;
	public static final int tela_graficos_mini = 0x7f0800da;
	/**
	 * tela_inicial and tela_inicial_mini are separate resources with adjacent IDs (0x7f0800db and
	 * 0x7f0800dc). Renaming one can reorder them and change both numbers.
	 */
	public static final int tela_inicial = 0x7f0800db;
	public static final int tela_inicial_mini = 0x7f0800dc;
	public static final int tela_lista_alimentacao_mini = 0x7f0800dd;
	public static final int tela_medicamentos_mini = 0x7f0800de;
	public static final int tela_menu_app = 0x7f0800df;
	public static final int tela_menu_app_mini = 0x7f0800e0;
	public static final int tela_vacinas = 0x7f0800e1;
	public static final int tela_vacinas_mini = 0x7f0800e2;
	public static final int tooltip_frame_dark = 0x7f0800e3;
	/**
	 * Last entry: 0x7f0800e4 is entry index 0xe4 = 228, well inside the 16-bit entry field, which
	 * holds at most 0xffff = 65535 entries per type.
	 */
	public static final int tooltip_frame_light = 0x7f0800e4;
}
