package calmetia.cyJNDI;

import javax.jms.Message;

/**
 * Remote interface of the cyLogger naming and messaging server.<br>
 */
public interface cyObject extends java.rmi.Remote {

  /**
   * Changes the assigned password for the current user.
   * @param alias The alias of the cyContext.
   * @param privateKey The <i>current</i> password.
   * @param application A tag reserved for internal use.
   * @param env A tag reserved for internal use.
   * @param updateKey The <i>new</i> password.
   * @exception RemoteException if a RemoteException occurs.
   * @exception UnsupportedEncryptionAlgorithmException if the Exception is
   *            caused by an unsuported algorithm being sent by the client.
   * @exception AuthenticationException if the the update was unsuccessful and
   *            the old password was not properly supplied.
   */
  public void setPassword(String alias, String privateKey, String application, String env,
  String updateKey) throws java.rmi.RemoteException, javax.naming.AuthenticationException,
  UnsupportedEncryptionAlgorithmException;

  /**
   * Returns a object from the specified context.
   * @param alias The alias of the context to look through for the property.
   * @param privateKey The password associated with the current connection.
   * @param application A tag reserved for internal use.
   * @param env A tag reserved for internal use.
   * @param lookup The value being searched for.
   * @return The object that was queried.
   * @exception RemoteException if a RemoteException occurs.
   * @exception UnsupportedEncryptionAlgorithmException if the Exception is
   *            caused by an unsuported algorithm being sent by the client.
   * @exception NameNotFoundException if the requested Object does not exist
   *            on the specified context.
   * @exception NamingException if a NamingException occurs.
   * @exception AuthenticationException if there is a problem with the password
   *            associated with the connection or the context.
   */  
  public Object lookup(String alias, String privateKey, String application, String env,
  String lookup) throws java.rmi.RemoteException, UnsupportedEncryptionAlgorithmException,
  javax.naming.NamingException, javax.naming.NameNotFoundException, javax.naming.AuthenticationException;

  /**
   * Modifies an Object already bound to the specified context.
   * @param alias The alias of the context to look through for the property.
   * @param privateKey The password associated with the current connection.  
   * @param application A tag reserved for internal use.
   * @param dirty The Object to be modified.
   * @param lookup The String representation of the value being searched for.
   * @param env A tag reserved for internal use.
   * @exception RemoteException if a RemoteException occurs.
   * @exception UnsupportedEncryptionAlgorithmException if the Exception is
   *            caused by an unsuported algorithm being sent by the client.
   * @exception NamingException if a NamingException occurs.
   * @exception InvalidAttributesException if invalid attributes are specified
   * @exception AuthenticationException if there is a problem with the password
   *            associated with the connection or the context.
   */
  public void rebind(String alias, String privateKey, String application, Object dirty,
  String lookup, String env) throws java.rmi.RemoteException, UnsupportedEncryptionAlgorithmException,
  javax.naming.NamingException, javax.naming.directory.InvalidAttributesException,
  javax.naming.AuthenticationException;
  
  /**
   * Binds an Object to the specified context.
   * @param alias The alias of the context to look through for the property.
   * @param privateKey The password associated with the current connection.
   * @param application A tag reserved for internal use.
   * @param dirty The Object to be bound  
   * @param lookup The String representation of the value being searched for.
   * @param env A tag reserved for internal use.
   * @exception RemoteException if a RemoteException occurs.
   * @exception UnsupportedEncryptionAlgorithmException if the Exception is
   *            caused by an unsuported algorithm being sent by the client.
   * @exception NamingException if a NamingException occurs.
   * @exception InvalidAttributesException if invalid attributes are specified.
   * @exception NameAlreadyBoundException if the requested name to be bound
   *                                      already exists.
   * @exception AuthenticationException if there is a problem with the password
   *            associated with the connection or the context.
   */
  public void bind(String alias, String privateKey, String application, Object dirty,
  String lookup, String env) throws java.rmi.RemoteException, UnsupportedEncryptionAlgorithmException,
  javax.naming.NamingException, javax.naming.directory.InvalidAttributesException,
  javax.naming.NameAlreadyBoundException, javax.naming.AuthenticationException;
      
  /**
   * Renames a Binding on the specified context.
   * @param alias The alias of the context to look through for the property.
   * @param privateKey The password associated with the current connection.
   * @param application A tag reserved for internal use.
   * @param dirty The String representation of the Object being renamed.
   * @param lookup The String representation of the value being searched for.
   * @param env A tag reserved for internal use.
   * @exception RemoteException if a RemoteException occurs.
   * @exception UnsupportedEncryptionAlgorithmException if the Exception is
   *            caused by an unsuported algorithm being sent by the client.
   * @exception NamingException if a NamingException occurs.
   * @exception NameAlreadyBoundException if the requested name to be bound
   *                                      already exists.
   * @exception NameNotFoundException if the requested Object does not exist
   *            on the specified context.
   * @exception AuthenticationException if there is a problem with the password
   *            associated with the connection or the context.
   */
  public void rename(String alias, String privateKey, String application, String dirty,
  String lookup, String env) throws java.rmi.RemoteException, UnsupportedEncryptionAlgorithmException,
  javax.naming.NamingException, javax.naming.NameAlreadyBoundException, 
  javax.naming.NameNotFoundException, javax.naming.AuthenticationException;
  
  /**
   * Removes a binding from the specified context.
   * @param alias The alias of the context to look through for the Object.
   * @param privateKey The password associated with the current connection.
   * @param application A tag reserved for internal use.
   * @param lookup The String representation of the Object being removed.
   * @param env A tag reserved for internal use.
   * @exception RemoteException if a RemoteException occurs.
   * @exception UnsupportedEncryptionAlgorithmException if the Exception is
   *            caused by an unsuported algorithm being sent by the client.
   * @exception NamingException if a NamingException occurs.
   * @exception NameNotFoundException if the requested Object does not exist
   *            on the specified context.
   * @exception AuthenticationException if there is a problem with the password
   *            associated with the connection or the context.
   */
  public void unbind(String alias, String privateKey, String application,
  String lookup, String env) throws java.rmi.RemoteException, 
  UnsupportedEncryptionAlgorithmException, javax.naming.NamingException, 
  javax.naming.NameNotFoundException, javax.naming.AuthenticationException;
  
  /**
   * Removes the specified context.
   * @param alias The alias of the context to look through for the Object.
   * @param privateKey The password associated with the current connection.
   * @param application A tag reserved for internal use.
   * @param env A tag reserved for internal use.
   * @exception RemoteException if a RemoteException occurs.
   * @exception UnsupportedEncryptionAlgorithmException if the Exception is
   *            caused by an unsuported algorithm being sent by the client.
   * @exception NamingException if a NamingException occurs.
   * @exception ContextNotEmptyException if the requested context is not empty.
   * @exception AuthenticationException if there is a problem with the password
   *            associated with the connection or the context.
   */  
  public void destroy(String alias, String privateKey, String application,
  String env) throws java.rmi.RemoteException, 
  UnsupportedEncryptionAlgorithmException, javax.naming.NamingException,
  javax.naming.AuthenticationException, javax.naming.ContextNotEmptyException;
    
  /**
   * Creates a context with the specified name and no attributes.<br><br>
   * @param alias The alias of the context to look through for the Object.
   * @param privateKey The password associated with the current connection.
   * @param application A tag reserved for internal use.
   * @param cy The requested cyContext.  
   * @exception RemoteException if a RemoteException occurs.
   * @exception UnsupportedEncryptionAlgorithmException if the Exception is
   *            caused by an unsuported algorithm being sent by the client.
   * @exception NamingException if a NamingException occurs.
   * @exception AuthenticationException if there is a problem with the password
   *            associated with the connection or the context.
   * @exception NameAlreadyBoundException if the requested context name to be 
   *                                      created already exists.           
   */
  public void createSubcontext(String alias, String privateKey, String application,
  cyContext cy) throws java.rmi.RemoteException, UnsupportedEncryptionAlgorithmException,
  javax.naming.NamingException, javax.naming.AuthenticationException, 
  javax.naming.NameAlreadyBoundException;
  
  /**
   * Creates a context with the specified name and attributes.<br><br>
   * @param alias The alias of the context to look through for the Object.
   * @param privateKey The password associated with the current connection.
   * @param application A tag reserved for internal use.
   * @param cy The requested cyContext.
   * @param attrs The Attributes to be associated with the new context.
   * @exception RemoteException if a RemoteException occurs.
   * @exception UnsupportedEncryptionAlgorithmException if the Exception is
   *            caused by an unsuported algorithm being sent by the client.
   * @exception NamingException if a NamingException occurs.
   * @exception AuthenticationException if there is a problem with the password
   *            associated with the connection or the context.
   * @exception NameAlreadyBoundException if the requested context name to be 
   *                                      created already exists.
   */
  public void createSubcontext(String alias, String privateKey, String application,
  final cyContext cy, final Object attrs)
  throws java.rmi.RemoteException, UnsupportedEncryptionAlgorithmException, javax.naming.NamingException, javax.naming.AuthenticationException,
  javax.naming.NameAlreadyBoundException;

  /**
   * Lists the names and class names of the Objects of a specified context.
   * @param alias The alias of the context to look through for the Object.
   * @param privateKey The password associated with the current connection.
   * @param application A tag reserved for internal use.
   * @exception RemoteException if a RemoteException occurs.
   * @exception UnsupportedEncryptionAlgorithmException if the Exception is
   *            caused by an unsuported algorithm being sent by the client.
   * @exception NamingException if a NamingException occurs.
   * @exception AuthenticationException if there is a problem with the password
   *            associated with the connection or the context.
   */  
  public javax.naming.NamingEnumeration list(String alias, String privateKey, String application)
  throws java.rmi.RemoteException, UnsupportedEncryptionAlgorithmException,
  javax.naming.NamingException, javax.naming.AuthenticationException;
  
  /**
   * Lists the Bindings of a specified context.
   * @param alias The alias of the context to look through for the Object.
   * @param privateKey The password associated with the current connection.  
   * @param application A tag reserved for internal use.
   * @exception RemoteException if a RemoteException occurs.
   * @exception UnsupportedEncryptionAlgorithmException if the Exception is
   *            caused by an unsuported algorithm being sent by the client.
   * @exception NamingException if a NamingException occurs.
   * @exception AuthenticationException if there is a problem with the password
   *            associated with the connection or the context. 
   */
  public javax.naming.NamingEnumeration listBindings(String alias, String privateKey,
  String application) throws java.rmi.RemoteException, UnsupportedEncryptionAlgorithmException,
  javax.naming.NamingException, javax.naming.AuthenticationException;
  
  /**
   * Checks to see if a particular context exists.
   * @param alias The alias of the context to look through for the Object.
   * @param privateKey The password associated with the current connection.
   * @param application A tag reserved for internal use.
   * @exception RemoteException if a RemoteException occurs.   
   * @exception UnsupportedEncryptionAlgorithmException if the Exception is
   *            caused by an unsuported algorithm being sent by the client.
   * @exception AuthenticationException if there is a problem with the password
   *            associated with the connection or the context.
   */
  public boolean contextExists(String alias, String privateKey, String application)
  throws java.rmi.RemoteException, UnsupportedEncryptionAlgorithmException, javax.naming.AuthenticationException;
  
  /**
   * Publishes a message to a Message Board.
   * @param alias The alias of the context to use.
   * @param privateKey The password associated with the current connection.
   * @param application A tag containing the name of the topic.
   * @param env A tag containing the name of the Message Board.
   * @param name A tag reserved for internal use.
   * @param ID A tag reserved for internal use.
   * @param m The Message to publish.
   * @exception Exception if the Message could not be published.
   */
  public void publishMessage(String alias, String privateKey, String application,
      String env, String name, String ID, Message m) throws Exception;

  /**
   * Retrieves the next available Message from the Message Board.
   * @param alias The alias of the context to use.
   * @param privateKey The password associated with the current connection.
   * @param application A tag containing the name of the topic.
   * @param env A tag containing the name of the Message Board.
   * @param name A tag reserved for internal use.
   * @param subscriber The password associated with the current subscriber.
   * @param ID A tag reserved for internal use.
   * @return The retrieved Message.
   * @exception Exception if the Message could not be retrieved.
   */
  public Message getNextMessage(String alias, String privateKey, String application,
      String env, String name, String subscriber, String ID) throws Exception;

  /**
   * Acknowledges the current message.
   * @param alias The alias of the context to use.
   * @param privateKey The password associated with the current connection.
   * @param application A tag containing the name of the topic.
   * @param env A tag containing the name of the Message Board.
   * @param name A tag reserved for internal use.
   * @param ID A tag reserved for internal use.
   * @exception Exception if the Message could not be acknowledged.
   */
  public void acknowledge(String alias, String privateKey, String application,
                          String env, String name, String ID) throws Exception;

  /**
   * Retrieves all the pending messages on a specified Message Board.
   * @param alias The alias of the context to use.
   * @param privateKey The password associated with the current connection.
   * @param application A tag containing the name of the topic.
   * @param env A tag containing the name of the Message Board.
   * @param ID A tag reserved for internal use.
   * @return The retrieved Messages.
   * @exception Exception if the Messages could not be retrieved.
   */
  public java.util.Hashtable getAllMessages(String alias, String privateKey, String application,
      String env, String ID) throws Exception;

  /**
   * Gets the number of Messages that currently exist on a Message Board.
   * @param alias The alias of the context to use.
   * @param privateKey The password associated with the current connection.
   * @param application A tag containing the name of the topic.
   * @param env A tag containing the name of the Message Board.
   * @param ID A tag reserved for internal use.
   * @return An integer representing the current number of Messages 
   *         on the specified Message Board.
   * @exception Exception if the count could not be retrieved.
   */
  public int getMessageCount(String alias, String privateKey, String application,
                             String env, String ID) throws Exception;

  /**
   * Gets all the Subscriber names for a particular Message Board.
   * @param alias The alias of the context to use.
   * @param privateKey The password associated with the current connection.
   * @param application A tag containing the name of the topic.
   * @param env A tag containing the name of the Message Board.
   * @param hasSub A tag reserved for internal use.
   * @param ID A tag reserved for internal use.
   * @return The Subscriber names.
   * @exception Exception if the names could not be retrieved.
   */
  public java.util.Vector getSubscriberNames(String alias, String privateKey, String application,
      String env, String hasSub, String ID) throws Exception;

  /**
   * Gets the number of Subscribers that currently exist on a Message Board.
   * @param alias The alias of the context to use.
   * @param privateKey The password associated with the current connection.
   * @param application A tag containing the name of the topic.
   * @param env A tag containing the name of the Message Board.
   * @param subCount A tag reserved for internal use.
   * @param ID A tag reserved for internal use.
   * @return An integer representing the current number of Subscribers 
   *         on the specified Message Board.
   * @exception Exception if the count could not be retrieved.
   */
  public int getSubscriberCount(String alias, String privateKey, String application,
                            String env, String subCount, String ID) throws Exception;

  /**
   * Gets all the Message Board names for a particular Topic.
   * @param alias The alias of the context to use.
   * @param privateKey The password associated with the current connection.
   * @param application A tag containing the name of the topic.
   * @param env A tag reserved for internal use.
   * @param statically A tag reserved for internal use.
   * @return An array of Message Board names.
   * @exception Exception if the names could not be retrieved.
   */
  public String[] getMessageBoardNames(String alias, String privateKey, String application,
      String env, String statically) throws Exception;

  /**
   * Gets the number of Message Boards that currently exist on a given Topic.
   * @param alias The alias of the context to use.
   * @param privateKey The password associated with the current connection.
   * @param application A tag reserved for internal use.
   * @param env A tag containing the name of the Topic.
   * @param boardCount A tag reserved for internal use.
   * @return An integer representing the current number of Message Boards 
   *         on the specified Topic.
   * @exception Exception if the count could not be retrieved.
   */
  public int getMessageBoardCount(String alias, String privateKey, String application,
                            String env, String boardCount) throws Exception;

  /**
   * Gets the histories of all Subscribers associated with a Message Board.
   * @param alias The alias of the context to use.
   * @param privateKey The password associated with the current connection.
   * @param application A tag containing the name of the topic.
   * @param env A tag containing the name of the Message Board.
   * @return The Subscriber histories.
   * @exception Exception if the histories could not be retrieved.
   */
  public java.util.Hashtable getBoardHistories(String alias, String privateKey, String application,
      String env) throws Exception;

  /**
   * Creates a new Message Board on a given Topic.
   * @param alias The alias of the context to use.
   * @param privateKey The password associated with the current connection.
   * @param application A tag containing the name of the topic.
   * @param env A tag containing the name of the Message Board.
   * @param name A tag reserved for internal use.
   * @param ID A tag reserved for internal use.
   * @exception Exception if the Message Board could not be created.
   */
  public void createMessageBoard(String alias, String privateKey, String application,
                                 String env, String name, String ID) throws Exception;

  /**
   * Deletes an existing Message Board on the server.
   * @param alias The alias of the context to use.
   * @param privateKey The password associated with the current connection.
   * @param application A tag containing the name of the topic.
   * @param env A tag containing the name of the Message Board.
   * @param name A tag reserved for internal use.
   * @param ID A tag reserved for internal use.
   * @exception Exception if the Message Board could not be deleted.
   */
  public void deleteMessageBoard(String alias, String privateKey, String application,
                                 String env, String name, String ID) throws Exception;

  /**
   * Deletes an existing Subscriber from a Message Board on the server.
   * @param alias The alias of the context to use.
   * @param privateKey The password associated with the current connection.
   * @param application A tag containing the name of the topic.
   * @param env A tag containing the name of the Message Board.
   * @param name A tag reserved for internal use.
   * @param subscriber A tag containing the Subscriber.
   * @param ID A tag reserved for internal use.
   * @exception Exception if the Subscriber could not be deleted.
   */
  public void deleteSubscriber(String alias, String privateKey, String application,
                               String env, String name, String subscriber, String ID) throws Exception;

  /**
   * Creates a Subscriber to a Message Board.
   * @param alias The alias of the context to use.
   * @param privateKey The password associated with the current connection.
   * @param application A tag containing the name of the topic.
   * @param env A tag containing the name of the Message Board.
   * @param name A tag containing the name of the Subscriber.
   * @param realHash A tag reserved for internal use.
   * @param filter A tag reserved for internal use.
   * @param subscriber A tag reserved for internal use.
   * @param ID A tag reserved for internal use.
   * @exception Exception if the Subscriber could not be created.
   */
  public String createSubscriber(String alias, String privateKey, String application,
                                 String env, String name, String realHash, String filter,
                                 String subscriber, String ID) throws Exception;

  /**
   * Checks to see if a particular Topic exists.
   * @param alias The alias of the context to use.
   * @param privateKey The password associated with the current connection.
   * @param application A tag containing the name of the topic.
   * @param env A tag containing the name of the Message Board.
   * @param name A tag reserved for internal use.
   * @param ID A tag reserved for internal use.
   * @exception Exception if the check could not be performed.
   */
  public boolean topicExists(String alias, String privateKey, String application,
                             String env, String name, String ID) throws Exception;

  /**
   * Gets the ID generated by the server.
   * @param alias The alias of the context to use.
   * @param privateKey The password associated with the current connection.
   * @param application A tag containing the name of the topic.
   * @param env A tag containing the name of the Message Board.
   * @param generated A tag reserved for internal use.
   * @return A String form of the generated ID.
   * @exception Exception if the ID could not be retrieved.
   */
  public String getGenerated(String alias, String privateKey, String application,
                             String env, String generated) throws Exception;

  
  /**
   * Tests the authentication of the JNDI connection.
   * @param alias The alias of the context to use.
   * @param privateKey The password associated with the current connection.
   * @exception Exception if the authentication fails.
   */
  public void checkJNDI(String alias, String privateKey) throws Exception;

  /**
   * Tests the authentication of the JMS connection.
   * @param alias The alias of the context to use.
   * @param privateKey The password associated with the current connection.
   * @exception Exception if the authentication fails.
   */
  public void checkJMS(String alias, String privateKey) throws Exception;
}
