// Stand-in (not rebuilt here): the "vomeplayer" DRM licence plugin; it always refuses.
import com.symerex.client.luaj.android.DrmPlugin;

/**
 * Stand-in for the "vomeplayer" DRM licence plugin, a licence host that is not rebuilt here.
 * MobiDrmManager loads it by name. Like a licence server that refuses every request, it has no
 * key and grants no licence: each status it reports is an error.
 */
public class vomeplayer implements DrmPlugin
{
    /** The status a refused request reports; 0 would mean a valid licence. */
    static final long REFUSED = -1;

    public byte[] getKey() {
        return null;
    }

    public byte[] getCachedKey() {
        return null;
    }

    public long getLicenseStatus() {
        return REFUSED;
    }

    public long getContentStatus() {
        return REFUSED;
    }
}
