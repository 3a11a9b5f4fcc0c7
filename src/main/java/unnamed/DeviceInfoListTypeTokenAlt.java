/*
 * A second TypeToken for List of DeviceInfo. It lets Gson recover the DeviceInfo element type when
 * it deserializes a stored list.
 */
package unnamed;

import com.google.gson.reflect.TypeToken;
import com.fenratix.pasteasy.core.system.DeviceInfo;
import com.fenratix.pasteasy.core.utility.Persistent;

import java.util.List;

public final class DeviceInfoListTypeTokenAlt extends TypeToken<List<DeviceInfo>>
{
	final Persistent persistent;

	public DeviceInfoListTypeTokenAlt(final Persistent inPersistent)
	{
		super();
		persistent = inPersistent;
	}
}
