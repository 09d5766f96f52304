/*
 * Reads one item style from a binary stream made of three blocks, each led by a presence flag. The
 * header and trailer blocks are read and discarded, and the data block fills the fields. The read
 * order must match the writer exactly, since any change shifts every later value.
 */
package com.ralvivik.mobile.portal.layout;

import java.io.DataInputStream;
import java.io.IOException;

import sama.framework.misc.BinaryReader;

public class ItemStyle
{
   /**
    * Kind 3 and visible true stay as the values when the data block is absent.
    */
   public int kind = 3;
   public String title;
   public int textSize;
   public int shamsiColor;
   public int textColor;
   public int ghamariColor;
   public boolean visible = true;
   
   public ItemStyle()
   {
   }
   
   public static ItemStyle read (DataInputStream input) throws IOException
   {
      ItemStyle style = new ItemStyle ();
      //  Read header
      ItemStyle.skipHeader (input);
      
      //  Read data
      if (BinaryReader.readBoolean (input) == true)
      {
         style.title = BinaryReader.readString (input).toString ();
         style.kind = BinaryReader.readInt (input);
         // The stored size is incremented, and a result that is still not positive becomes 3: a
         // stored 5 gives 6, and a stored -1 gives 3.
         style.textSize = BinaryReader.readInt (input) + 1;
         style.visible = BinaryReader.readBoolean (input);
         if (style.textSize <= 0)
            style.textSize = 3;
         style.shamsiColor = BinaryReader.readInt24 (input);
         // Colors are stored as 24 bits and get an alpha byte here. 0x336699 becomes 0xFF336699,
         // except textColor for kind 0, which becomes 0x22336699.
         style.shamsiColor = style.shamsiColor | 0xFF000000;
         style.textColor = BinaryReader.readInt24 (input);
         if (style.kind == 0)
            style.textColor = style.textColor | 0x22000000;
         else
            style.textColor = style.textColor | 0xFF000000;
         style.ghamariColor = BinaryReader.readInt24 (input);
         style.ghamariColor = style.ghamariColor | 0xFF000000;
      }
   
      //  Read trailer
      ItemStyle.skipTrailer (input);
      return (style);
   }
   
   private static void skipTrailer (DataInputStream input) throws IOException
   {
      if (BinaryReader.readBoolean (input) == true)
      {
         BinaryReader.readString (input).toString ();
         BinaryReader.readInt (input);
         BinaryReader.readInt (input);
         BinaryReader.readBoolean (input);
         BinaryReader.readInt24 (input);
         BinaryReader.readInt24 (input);
         BinaryReader.readInt24 (input);
      }
   }
   
   /**
    * The header's field order differs from the data block: a string, an int, three 24-bit values,
    * then another int.
    */
   private static void skipHeader (DataInputStream input) throws IOException
   {
      if (BinaryReader.readBoolean (input) == true)
      {
         BinaryReader.readString (input).toString ();
         BinaryReader.readInt (input);
         BinaryReader.readInt24 (input);
         BinaryReader.readInt24 (input);
         BinaryReader.readInt24 (input);
         BinaryReader.readInt (input);
      }
   }
}
