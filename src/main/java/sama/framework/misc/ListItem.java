/*
 * Constructor takes link data and width but keeps none of it.
 */
package sama.framework.misc;

public class ListItem {
    public ListItem(String linkTitle,String linkPortlet,Object linkIcon,Object linkValue,int width){

    }
}
