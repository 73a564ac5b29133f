package AlbloCommon.view;

/**
 * ビュー関連リソース (filled by the app's ResourceMappingCustom).
 */
public class ResourceMapping {
    /**
     * The colour of the face guide drawn over the camera preview.
     */
    public static int face_guide;
}
