/*
 * Registry that gives each stored object a rising integer id starting at 1 and lets it be taken
 * back once.
 */
package utils.registry;

import java.util.Hashtable;

public class ObjectRegistry
{
    public static ObjectRegistry instance = null;
    private int                  nextId   = 1;
    private Hashtable            items;

    public static ObjectRegistry getInstance()
    {
        if (ObjectRegistry.instance == null)
        {
            ObjectRegistry.instance = new ObjectRegistry();
        }
        return ObjectRegistry.instance;
    }

    public ObjectRegistry()
    {
        super();
        this.items = new Hashtable();
    }

    synchronized public int store(Object item)
    {
        if (item == null)
        {
            // A null item gets -1 and uses up no id.
            return -1;
        }
        else
        {
            this.items.put(new Integer(this.nextId++), item);
            // nextId has already been advanced, so subtracting one gives the key just used. For
            // example, the first store uses key 1 and leaves nextId at 2.
            return (this.nextId - 1);
        }
    }

    public Object take(int instanceId)
    {
        Object item = this.items.get(new Integer(instanceId));
        if (item == null)
        {
            return null;
        }
        else
        {
            // Removal makes each id single-use: a second take of the same id returns null.
            this.items.remove(new Integer(instanceId));
            return item;
        }
    }

}
