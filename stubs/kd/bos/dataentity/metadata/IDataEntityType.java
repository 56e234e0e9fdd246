// Stand-in for the host platform: the type of a data entity, a name and its properties.
package kd.bos.dataentity.metadata;

import java.util.List;

public interface IDataEntityType {
    String getName();

    List<IDataEntityProperty> getProperties();
}
