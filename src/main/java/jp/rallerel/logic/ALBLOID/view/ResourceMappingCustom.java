package jp.rallerel.logic.ALBLOID.view;

import AlbloCommon.view.ResourceMapping;

import jp.rallerel.logic.ALBLOID.R;

/**
 * Points the shared view ResourceMapping fields at this app's colours.
 */
public class ResourceMappingCustom extends ResourceMapping {
    public static void Init() {
        face_guide = R.color.face_guide;
    }
}
