/*
 * Records the generic type List of DeviceInfo for Gson. A TypeToken subclass keeps the element
 * type at runtime, which Gson needs to build typed DeviceInfo entries.
 */
package unnamed;

import com.google.gson.reflect.TypeToken;
import com.fenratix.pasteasy.core.system.DeviceInfo;
import com.fenratix.pasteasy.core.utility.Persistent;

import java.util.List;

public final class DeviceInfoListTypeToken extends TypeToken<List<DeviceInfo>>
{
	final Persistent persistent;

	public DeviceInfoListTypeToken(final Persistent inPersistent)
	{
		super();
		persistent = inPersistent;
	}
}
