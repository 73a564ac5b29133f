package AlbloCommon.mail;

/**
 * メール関連リソース (filled by the app's ResourceMappingCustom).
 */
public class ResourceMapping {
    /**
     * Alert mail body: label, driver ID, value, sender, latitude, longitude.
     */
    public static int alertMail_body;
}
