/*
 * Holds int identifiers, named after views, notifications and transitions, as public static final
 * fields. Most are given a literal where declared, which makes them constant expressions usable as
 * switch case labels. Nine are left blank and assigned in the static block, so they are not
 * constant expressions and cannot be used that way.
 */
package unnamed;

public final class ViewIds {

  public static final int action_container = 2131296303;

  public static final int action_divider = 2131296305;

  public static final int action_image = 2131296306;

  public static final int action_text = 2131296312;

  public static final int actions = 2131296313;

  public static final int async = 2131296333;

  public static final int blocking = 2131296346;

  public static final int chronometer = 2131296377;

  public static final int forever = 2131296470;

  /**
   * Left blank here; its value comes from the static block below, and Java rejects the class
   * unless that block assigns it exactly once.
   */
  public static final int ghost_view;

  public static final int icon = 2131296489;

  public static final int icon_group = 2131296492;

  public static final int info = 2131296498;

  public static final int italic = 2131296502;

  public static final int line1 = 2131296535;

  public static final int line3 = 2131296536;

  public static final int normal = 2131296625;

  public static final int notification_background = 2131296626;

  public static final int notification_main_column = 2131296627;

  public static final int notification_main_column_container = 2131296628;

  public static final int parent_matrix;

  public static final int right_icon = 2131296664;

  public static final int right_side = 2131296665;

  public static final int save_image_matrix;

  public static final int save_non_transition_alpha;

  public static final int save_scale_type;

  public static final int tag_transition_group = 2131296753;

  public static final int tag_unhandled_key_event_manager = 2131296754;

  public static final int tag_unhandled_key_listeners = 2131296755;

  public static final int text = 2131296756;

  public static final int text2 = 2131296757;

  public static final int time = 2131296767;

  public static final int title = 2131296770;

  public static final int transition_current_scene;

  public static final int transition_layout_save;

  public static final int transition_position;

  public static final int transition_scene_layoutid_cache = 2131296788;

  public static final int transition_transform;

  static {
    // Gives each of the nine blank finals its single assignment; a missing or repeated assignment
    // fails to compile.
    ghost_view = 2131296476;
    parent_matrix = 2131296640;
    save_image_matrix = 2131296683;
    save_non_transition_alpha = 2131296684;
    save_scale_type = 2131296685;
    transition_current_scene = 2131296785;
    transition_layout_save = 2131296786;
    transition_position = 2131296787;
    transition_transform = 2131296789;
  }
}
