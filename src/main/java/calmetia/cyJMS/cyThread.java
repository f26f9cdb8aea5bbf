package calmetia.cyJMS;

import java.io.Serializable;

/************************************************************************
 *                                                                      *
 *   Class: cyThread                                                    *
 * Purpose: The Thread Subclass implementing "Serializable"             *
 ***********************************************************************/
public class cyThread
    extends Thread
    implements Serializable
{

}
