/*
 * Receives remote method calls for a cyObjectServer object and turns each one into a direct call
 * on that object. The dispatch method first settles which of thirty operations is meant. It uses a
 * per-method hash when the operation number is negative, or an operation number paired with the
 * interface-wide hash otherwise. It then reads that operation's arguments from the call's input
 * stream in signature order, releases the stream, invokes the matching cyObjectServer method, and
 * writes any return value to the result stream. The operations table, the hash-to-index mapping
 * and the switch cases share one numbering, so all three must change together.
 */
package calmetia.cyJNDI;

import java.io.IOException;
import java.io.ObjectInput;
import java.rmi.MarshalException;
import java.rmi.Remote;
import java.rmi.UnmarshalException;
import java.rmi.server.Operation;
import java.rmi.server.RemoteCall;
import java.rmi.server.Skeleton;
import java.rmi.server.SkeletonMismatchException;
import java.util.Hashtable;
import java.util.Vector;

import javax.jms.Message;
import javax.naming.NamingEnumeration;

/**
 * Implements the java.rmi.server.Skeleton contract: it is handed the target object, the call and
 * the addressing values, and does the argument decoding and result encoding for every operation.
 * It keeps no instance state; both fields are static final, and every per-call value lives in
 * locals of dispatch.
 */
public final class cyObjectServer_Skel implements Skeleton {
    /**
     * Operation descriptors in index order. Index i here is the number the hash mapping assigns
     * and the one case i of the switch handles; for example, entry 4 (contextExists) is served by
     * case 4, which reads three strings and writes a boolean. createSubcontext appears twice, at 6
     * and 7, and the two overloads are told apart only by their index. For getMessageBoardNames
     * the array marker of the return type is written after the parameter list. Reordering or
     * inserting entries shifts every later index and must be mirrored in dispatch.
     */
    private static final Operation[] operations = {new Operation("void acknowledge(java.lang.String, java.lang.String, java.lang.String, java.lang.String, java.lang.String, java.lang.String)"),new Operation("void bind(java.lang.String, java.lang.String, java.lang.String, java.lang.Object, java.lang.String, java.lang.String)"),new Operation("void checkJMS(java.lang.String, java.lang.String)"),new Operation("void checkJNDI(java.lang.String, java.lang.String)"),new Operation("boolean contextExists(java.lang.String, java.lang.String, java.lang.String)"),new Operation("void createMessageBoard(java.lang.String, java.lang.String, java.lang.String, java.lang.String, java.lang.String, java.lang.String)"),new Operation("void createSubcontext(java.lang.String, java.lang.String, java.lang.String, calmetia.cyJNDI.cyContext)"),new Operation("void createSubcontext(java.lang.String, java.lang.String, java.lang.String, calmetia.cyJNDI.cyContext, java.lang.Object)"),new Operation("java.lang.String createSubscriber(java.lang.String, java.lang.String, java.lang.String, java.lang.String, java.lang.String, java.lang.String, java.lang.String, java.lang.String, java.lang.String)"),new Operation("void deleteMessageBoard(java.lang.String, java.lang.String, java.lang.String, java.lang.String, java.lang.String, java.lang.String)"),new Operation("void deleteSubscriber(java.lang.String, java.lang.String, java.lang.String, java.lang.String, java.lang.String, java.lang.String, java.lang.String)"),new Operation("void destroy(java.lang.String, java.lang.String, java.lang.String, java.lang.String)"),new Operation("java.util.Hashtable getAllMessages(java.lang.String, java.lang.String, java.lang.String, java.lang.String, java.lang.String)"),new Operation("java.util.Hashtable getBoardHistories(java.lang.String, java.lang.String, java.lang.String, java.lang.String)"),new Operation("java.lang.String getGenerated(java.lang.String, java.lang.String, java.lang.String, java.lang.String, java.lang.String)"),new Operation("int getMessageBoardCount(java.lang.String, java.lang.String, java.lang.String, java.lang.String, java.lang.String)"),new Operation("java.lang.String getMessageBoardNames(java.lang.String, java.lang.String, java.lang.String, java.lang.String, java.lang.String)[]"),new Operation("int getMessageCount(java.lang.String, java.lang.String, java.lang.String, java.lang.String, java.lang.String)"),new Operation("javax.jms.Message getNextMessage(java.lang.String, java.lang.String, java.lang.String, java.lang.String, java.lang.String, java.lang.String, java.lang.String)"),new Operation("int getSubscriberCount(java.lang.String, java.lang.String, java.lang.String, java.lang.String, java.lang.String, java.lang.String)"),new Operation("java.util.Vector getSubscriberNames(java.lang.String, java.lang.String, java.lang.String, java.lang.String, java.lang.String, java.lang.String)"),new Operation("javax.naming.NamingEnumeration list(java.lang.String, java.lang.String, java.lang.String)"),new Operation("javax.naming.NamingEnumeration listBindings(java.lang.String, java.lang.String, java.lang.String)"),new Operation("java.lang.Object lookup(java.lang.String, java.lang.String, java.lang.String, java.lang.String, java.lang.String)"),new Operation("void publishMessage(java.lang.String, java.lang.String, java.lang.String, java.lang.String, java.lang.String, java.lang.String, javax.jms.Message)"),new Operation("void rebind(java.lang.String, java.lang.String, java.lang.String, java.lang.Object, java.lang.String, java.lang.String)"),new Operation("void rename(java.lang.String, java.lang.String, java.lang.String, java.lang.String, java.lang.String, java.lang.String)"),new Operation("void setPassword(java.lang.String, java.lang.String, java.lang.String, java.lang.String, java.lang.String)"),new Operation("boolean topicExists(java.lang.String, java.lang.String, java.lang.String, java.lang.String, java.lang.String, java.lang.String)"),new Operation("void unbind(java.lang.String, java.lang.String, java.lang.String, java.lang.String, java.lang.String)")};
    /**
     * Hash for the whole interface, used to validate calls that arrive with an explicit operation
     * number. dispatch compares against the same value written as a literal rather than through
     * this field, so a new value has to be put in both places.
     */
    private static final long interfaceHash = 5920083581372833862L;


    /**
     * Decodes one remote call and runs it on remote. Exceptions thrown by the cyObjectServer
     * method itself are not caught here and leave dispatch unchanged, after the input stream has
     * already been released. Only stream failures are wrapped: as UnmarshalException while reading
     * arguments, and as MarshalException while writing the result.
     */
    public void dispatch(Remote remote, RemoteCall call, int opnum, long hash) throws Exception {
        // A negative opnum means the caller identified the method by its own hash, and the branch
        // below rewrites opnum to that method's index. A non-negative opnum is taken as the index
        // itself, and only the interface hash is checked. For example, opnum -1 with the hash
        // mapped to index 8 becomes opnum 8 and runs createSubscriber, while opnum 8 with the
        // interface hash reaches the same case directly.
        if (opnum < 0) {

            // map the method hash to the index of its operation
            if (hash == -4602888489012872619L) {
                // Each constant selects the index of one operations entry; this first one selects
                // 0, acknowledge.
                opnum = 0;
            } else if (hash == 3753586505804889137L) {
                opnum = 1;
            } else if (hash == -4692561900562865996L) {
                opnum = 2;
            } else if (hash == 8696080135364330140L) {
                opnum = 3;
            } else if (hash == -4297584779563316047L) {
                opnum = 4;
            } else if (hash == 4789135362419670415L) {
                opnum = 5;
            } else if (hash == -7194200505423320299L) {
                opnum = 6;
            } else if (hash == 3551524068759148165L) {
                opnum = 7;
            } else if (hash == -4292132677574305123L) {
                opnum = 8;
            } else if (hash == 2617949640235350851L) {
                opnum = 9;
            } else if (hash == 2577191377478438868L) {
                opnum = 10;
            } else if (hash == 5804408650992877827L) {
                opnum = 11;
            } else if (hash == -2674121086962143758L) {
                opnum = 12;
            } else if (hash == 268900170367201064L) {
                opnum = 13;
            } else if (hash == -3332430256581466224L) {
                opnum = 14;
            } else if (hash == 7823288940132722878L) {
                opnum = 15;
            } else if (hash == -6028152257301779269L) {
                opnum = 16;
            } else if (hash == 5833183370234228957L) {
                opnum = 17;
            } else if (hash == -3277404427123228678L) {
                opnum = 18;
            } else if (hash == -3623747479719241508L) {
                opnum = 19;
            } else if (hash == 7274516758816618543L) {
                opnum = 20;
            } else if (hash == -8379410876998376013L) {
                opnum = 21;
            } else if (hash == -2619738870922227732L) {
                opnum = 22;
            } else if (hash == 3365257908834451325L) {
                opnum = 23;
            } else if (hash == 7005502332845179924L) {
                opnum = 24;
            } else if (hash == 8787924059147357901L) {
                opnum = 25;
            } else if (hash == 3444711896054774139L) {
                opnum = 26;
            } else if (hash == 652028295915948378L) {
                opnum = 27;
            } else if (hash == -5280078781563896649L) {
                opnum = 28;
            } else if (hash == 1305473891631605665L) {
                // The last constant selects 29, unbind, the final entry of operations.
                opnum = 29;
            } else {
                // An unrecognised method hash is rejected before the target is cast or any
                // argument is read, so nothing is consumed from the call's input stream.
                throw new UnmarshalException("invalid method hash");
            }

        }
        else {

            // Only the interface hash is checked here, not the range of opnum. An index outside 0
            // to 29, such as 30, passes this test and is rejected by the default case of the
            // switch instead.
            if (hash != 5920083581372833862L)
            {
                throw new SkeletonMismatchException("interface hash mismatch");
            }
        }

        // The cast comes after the hash checks, so a bad hash is reported as such whatever the
        // type of remote. A remote object that is not a cyObjectServer ends the call with a
        // ClassCastException before any argument is read.
        cyObjectServer object = (cyObjectServer) remote;

        // These locals are shared by all cases and stay unassigned until a case reads into them.
        // Each case assigns every local it later uses, which is what lets the compiler's
        // definite-assignment rule accept the reuse. arg0 is typed Object and cast again at each
        // call, while the others are String.
        ObjectInput input;
        Object arg0;
        String arg1;
        String arg2;
        String arg3;
        String arg4;
        String arg5;
        String arg6;
        String arg7;
        String arg8;
        String result;
        Object value;
        cyContext context;
        Hashtable allMessages;
        Hashtable boardHistories;
        int count;
        String[] boardNames;
        Vector subscriberNames;
        NamingEnumeration enumeration;
        Object found;
        Message message;

        boolean flag;
        // Every case follows the same steps: read the arguments in the order of the Operation
        // signature, release the input stream in a finally block, then call the method and open
        // the result stream. The read order must match the order in which the caller wrote the
        // values. Swapping two reads would hand values to the wrong parameters, or fail a cast if
        // their types differ.
        switch (opnum) {
            case 0:
                // Six strings are read for acknowledge. A value that is not a String fails its
                // cast with a ClassCastException, which neither catch block handles, so it
                // propagates out of dispatch while the finally block still releases the stream. A
                // null value passes the cast and reaches the method as null.
                try {
                    input = call.getInputStream();
                    arg0 = (String) input.readObject();
                    arg1 = (String) input.readObject();
                    arg2 = (String) input.readObject();
                    arg3 = (String) input.readObject();
                    arg4 = (String) input.readObject();
                    arg5 = (String) input.readObject();
                } catch (IOException e) {
                    // IOException and ClassNotFoundException, the latter raised when an argument's
                    // class cannot be loaded on this side, are both reported as UnmarshalException
                    // with the original kept as cause.
                    throw new UnmarshalException("error unmarshalling arguments", e);
                } catch (ClassNotFoundException e) {
                    throw new UnmarshalException("error unmarshalling arguments", e);
                } finally {
                    // Releasing in finally frees the input side on every path, including a failed
                    // read, and does so before the method runs, so the transport can let go of it
                    // while the server works.
                    call.releaseInputStream();
                }
                // acknowledge returns nothing. If it throws, dispatch is left before any result
                // stream is opened, so no normal-return reply is started.
                object.acknowledge((String) arg0,arg1,arg2,arg3,arg4,arg5);
                try {
                    // getResultStream(true) marks a normal return. For a void method the header it
                    // writes is the whole reply, so this call is needed even though nothing is
                    // written to the stream it returns.
                    call.getResultStream(true);
                } catch (IOException e) {
                    // A failure while opening the result stream is reported as MarshalException,
                    // even though the method itself has already completed by then.
                    throw new MarshalException("error marshalling return", e);
                }
                break;

            case 1:
                try {
                    input = call.getInputStream();
                    arg0 = (String) input.readObject();
                    arg1 = (String) input.readObject();
                    arg2 = (String) input.readObject();
                    // The fourth argument of bind is an arbitrary Object and is read without a
                    // cast; two more strings follow it. value must stay between the third and
                    // fourth string reads to keep the signature's positional order.
                    value = input.readObject();
                    arg3 = (String) input.readObject();
                    arg4 = (String) input.readObject();
                } catch (IOException e) {
                    throw new UnmarshalException("error unmarshalling arguments", e);
                } catch (ClassNotFoundException e) {
                    throw new UnmarshalException("error unmarshalling arguments", e);
                } finally {
                    call.releaseInputStream();
                }
                object.bind((String) arg0,arg1,arg2,value,arg3,arg4);
                try {
                    call.getResultStream(true);
                } catch (IOException e) {
                    throw new MarshalException("error marshalling return", e);
                }
                break;

            // checkJMS takes only two strings and returns nothing; its reply is just the
            // normal-return header.
            case 2:
                try {
                    input = call.getInputStream();
                    arg0 = (String) input.readObject();
                    arg1 = (String) input.readObject();
                } catch (IOException e) {
                    throw new UnmarshalException("error unmarshalling arguments", e);
                } catch (ClassNotFoundException e) {
                    throw new UnmarshalException("error unmarshalling arguments", e);
                } finally {
                    call.releaseInputStream();
                }
                object.checkJMS((String) arg0,arg1);
                try {
                    call.getResultStream(true);
                } catch (IOException e) {
                    throw new MarshalException("error marshalling return", e);
                }
                break;

            case 3:
                try {
                    input = call.getInputStream();
                    arg0 = (String) input.readObject();
                    arg1 = (String) input.readObject();
                } catch (IOException e) {
                    throw new UnmarshalException("error unmarshalling arguments", e);
                } catch (ClassNotFoundException e) {
                    throw new UnmarshalException("error unmarshalling arguments", e);
                } finally {
                    call.releaseInputStream();
                }
                // checkJNDI has the same two-string, no-result shape as checkJMS in case 2; only
                // the index separates them.
                object.checkJNDI((String) arg0,arg1);
                try {
                    call.getResultStream(true);
                } catch (IOException e) {
                    throw new MarshalException("error marshalling return", e);
                }
                break;

            case 4:
                try {
                    input = call.getInputStream();
                    arg0 = (String) input.readObject();
                    arg1 = (String) input.readObject();
                    arg2 = (String) input.readObject();
                } catch (IOException e) {
                    throw new UnmarshalException("error unmarshalling arguments", e);
                } catch (ClassNotFoundException e) {
                    throw new UnmarshalException("error unmarshalling arguments", e);
                } finally {
                    call.releaseInputStream();
                }
                // contextExists returns a primitive boolean, which is written with writeBoolean
                // rather than writeObject. The caller must read it back as a raw boolean, not as
                // an object.
                flag = object.contextExists((String) arg0,arg1,arg2);
                try {
                    call.getResultStream(true).writeBoolean(flag);
                } catch (IOException e) {
                    throw new MarshalException("error marshalling return", e);
                }
                break;

            case 5:
                try {
                    input = call.getInputStream();
                    arg0 = (String) input.readObject();
                    arg1 = (String) input.readObject();
                    arg2 = (String) input.readObject();
                    arg3 = (String) input.readObject();
                    arg4 = (String) input.readObject();
                    arg5 = (String) input.readObject();
                } catch (IOException e) {
                    throw new UnmarshalException("error unmarshalling arguments", e);
                } catch (ClassNotFoundException e) {
                    throw new UnmarshalException("error unmarshalling arguments", e);
                } finally {
                    call.releaseInputStream();
                }
                // createMessageBoard has the same six-string shape as acknowledge in case 0; only
                // the hash or index decides which of the two is called.
                object.createMessageBoard((String) arg0,arg1,arg2,arg3,arg4,arg5);
                try {
                    call.getResultStream(true);
                } catch (IOException e) {
                    throw new MarshalException("error marshalling return", e);
                }
                break;

            case 6:
                try {
                    input = call.getInputStream();
                    arg0 = (String) input.readObject();
                    arg1 = (String) input.readObject();
                    arg2 = (String) input.readObject();
                    // The fourth argument is read as a cyContext. If the stream holds another type
                    // there, the cast fails with a ClassCastException rather than an
                    // UnmarshalException.
                    context = (cyContext) input.readObject();
                } catch (IOException e) {
                    throw new UnmarshalException("error unmarshalling arguments", e);
                } catch (ClassNotFoundException e) {
                    throw new UnmarshalException("error unmarshalling arguments", e);
                } finally {
                    call.releaseInputStream();
                }
                object.createSubcontext((String) arg0,arg1,arg2,context);
                try {
                    call.getResultStream(true);
                } catch (IOException e) {
                    throw new MarshalException("error marshalling return", e);
                }
                break;

            // The second createSubcontext overload reads the same four values as case 6 and then
            // one extra untyped Object, which is passed as the fifth argument.
            case 7:
                try {
                    input = call.getInputStream();
                    arg0 = (String) input.readObject();
                    arg1 = (String) input.readObject();
                    arg2 = (String) input.readObject();
                    context = (cyContext) input.readObject();
                    value = input.readObject();
                } catch (IOException e) {
                    throw new UnmarshalException("error unmarshalling arguments", e);
                } catch (ClassNotFoundException e) {
                    throw new UnmarshalException("error unmarshalling arguments", e);
                } finally {
                    call.releaseInputStream();
                }
                object.createSubcontext((String) arg0,arg1,arg2,context,value);
                try {
                    call.getResultStream(true);
                } catch (IOException e) {
                    throw new MarshalException("error marshalling return", e);
                }
                break;

            case 8:
                try {
                    input = call.getInputStream();
                    arg0 = (String) input.readObject();
                    arg1 = (String) input.readObject();
                    arg2 = (String) input.readObject();
                    arg3 = (String) input.readObject();
                    arg4 = (String) input.readObject();
                    arg5 = (String) input.readObject();
                    arg6 = (String) input.readObject();
                    arg7 = (String) input.readObject();
                    // createSubscriber takes the most arguments of any operation, nine strings,
                    // and this is the only case that uses arg7 and arg8.
                    arg8 = (String) input.readObject();
                } catch (IOException e) {
                    throw new UnmarshalException("error unmarshalling arguments", e);
                } catch (ClassNotFoundException e) {
                    throw new UnmarshalException("error unmarshalling arguments", e);
                } finally {
                    call.releaseInputStream();
                }
                // The returned String is written with writeObject, so a null result is sent back
                // as null rather than failing.
                result = object.createSubscriber((String) arg0,arg1,arg2,arg3,arg4,arg5,arg6,arg7,arg8);
                try {
                    call.getResultStream(true).writeObject(result);
                } catch (IOException e) {
                    throw new MarshalException("error marshalling return", e);
                }
                break;

            case 9:
                try {
                    input = call.getInputStream();
                    arg0 = (String) input.readObject();
                    arg1 = (String) input.readObject();
                    arg2 = (String) input.readObject();
                    arg3 = (String) input.readObject();
                    arg4 = (String) input.readObject();
                    arg5 = (String) input.readObject();
                } catch (IOException e) {
                    throw new UnmarshalException("error unmarshalling arguments", e);
                } catch (ClassNotFoundException e) {
                    throw new UnmarshalException("error unmarshalling arguments", e);
                } finally {
                    call.releaseInputStream();
                }
                // deleteMessageBoard reads six strings, like createMessageBoard in case 5, and
                // replies with the header alone.
                object.deleteMessageBoard((String) arg0,arg1,arg2,arg3,arg4,arg5);
                try {
                    call.getResultStream(true);
                } catch (IOException e) {
                    throw new MarshalException("error marshalling return", e);
                }
                break;

            case 10:
                try {
                    input = call.getInputStream();
                    arg0 = (String) input.readObject();
                    arg1 = (String) input.readObject();
                    arg2 = (String) input.readObject();
                    arg3 = (String) input.readObject();
                    arg4 = (String) input.readObject();
                    arg5 = (String) input.readObject();
                    // deleteSubscriber needs a seventh string, read into arg6.
                    arg6 = (String) input.readObject();
                } catch (IOException e) {
                    throw new UnmarshalException("error unmarshalling arguments", e);
                } catch (ClassNotFoundException e) {
                    throw new UnmarshalException("error unmarshalling arguments", e);
                } finally {
                    call.releaseInputStream();
                }
                object.deleteSubscriber((String) arg0,arg1,arg2,arg3,arg4,arg5,arg6);
                try {
                    call.getResultStream(true);
                } catch (IOException e) {
                    throw new MarshalException("error marshalling return", e);
                }
                break;

            case 11:
                try {
                    input = call.getInputStream();
                    arg0 = (String) input.readObject();
                    arg1 = (String) input.readObject();
                    arg2 = (String) input.readObject();
                    arg3 = (String) input.readObject();
                } catch (IOException e) {
                    throw new UnmarshalException("error unmarshalling arguments", e);
                } catch (ClassNotFoundException e) {
                    throw new UnmarshalException("error unmarshalling arguments", e);
                } finally {
                    call.releaseInputStream();
                }
                // destroy reads four strings and sends back only the normal-return header.
                object.destroy((String) arg0,arg1,arg2,arg3);
                try {
                    call.getResultStream(true);
                } catch (IOException e) {
                    throw new MarshalException("error marshalling return", e);
                }
                break;

            case 12:
                try {
                    input = call.getInputStream();
                    arg0 = (String) input.readObject();
                    arg1 = (String) input.readObject();
                    arg2 = (String) input.readObject();
                    arg3 = (String) input.readObject();
                    arg4 = (String) input.readObject();
                } catch (IOException e) {
                    throw new UnmarshalException("error unmarshalling arguments", e);
                } catch (ClassNotFoundException e) {
                    throw new UnmarshalException("error unmarshalling arguments", e);
                } finally {
                    call.releaseInputStream();
                }
                // The Hashtable returned by getAllMessages is written whole with writeObject, so
                // its keys and values must be serializable for the reply to succeed. A failure
                // there is reported as a MarshalException after the method has already run and
                // taken effect.
                allMessages = object.getAllMessages((String) arg0,arg1,arg2,arg3,arg4);
                try {
                    call.getResultStream(true).writeObject(allMessages);
                } catch (IOException e) {
                    throw new MarshalException("error marshalling return", e);
                }
                break;

            case 13:
                try {
                    input = call.getInputStream();
                    arg0 = (String) input.readObject();
                    arg1 = (String) input.readObject();
                    arg2 = (String) input.readObject();
                    arg3 = (String) input.readObject();
                } catch (IOException e) {
                    throw new UnmarshalException("error unmarshalling arguments", e);
                } catch (ClassNotFoundException e) {
                    throw new UnmarshalException("error unmarshalling arguments", e);
                } finally {
                    call.releaseInputStream();
                }
                // getBoardHistories takes one string fewer than getAllMessages, and its Hashtable
                // result is sent the same way.
                boardHistories = object.getBoardHistories((String) arg0,arg1,arg2,arg3);
                try {
                    call.getResultStream(true).writeObject(boardHistories);
                } catch (IOException e) {
                    throw new MarshalException("error marshalling return", e);
                }
                break;

            case 14:
                try {
                    input = call.getInputStream();
                    arg0 = (String) input.readObject();
                    arg1 = (String) input.readObject();
                    arg2 = (String) input.readObject();
                    arg3 = (String) input.readObject();
                    arg4 = (String) input.readObject();
                } catch (IOException e) {
                    throw new UnmarshalException("error unmarshalling arguments", e);
                } catch (ClassNotFoundException e) {
                    throw new UnmarshalException("error unmarshalling arguments", e);
                } finally {
                    call.releaseInputStream();
                }
                // result is reused here for the String from getGenerated, as it was for
                // createSubscriber in case 8.
                result = object.getGenerated((String) arg0,arg1,arg2,arg3,arg4);
                try {
                    call.getResultStream(true).writeObject(result);
                } catch (IOException e) {
                    throw new MarshalException("error marshalling return", e);
                }
                break;

            case 15:
                try {
                    input = call.getInputStream();
                    arg0 = (String) input.readObject();
                    arg1 = (String) input.readObject();
                    arg2 = (String) input.readObject();
                    arg3 = (String) input.readObject();
                    arg4 = (String) input.readObject();
                } catch (IOException e) {
                    throw new UnmarshalException("error unmarshalling arguments", e);
                } catch (ClassNotFoundException e) {
                    throw new UnmarshalException("error unmarshalling arguments", e);
                } finally {
                    call.releaseInputStream();
                }
                // The int count is written with writeInt. count is shared with cases 17 and 19,
                // which send their int results the same way.
                count = object.getMessageBoardCount((String) arg0,arg1,arg2,arg3,arg4);
                try {
                    call.getResultStream(true).writeInt(count);
                } catch (IOException e) {
                    throw new MarshalException("error marshalling return", e);
                }
                break;

            case 16:
                try {
                    input = call.getInputStream();
                    arg0 = (String) input.readObject();
                    arg1 = (String) input.readObject();
                    arg2 = (String) input.readObject();
                    arg3 = (String) input.readObject();
                    arg4 = (String) input.readObject();
                } catch (IOException e) {
                    throw new UnmarshalException("error unmarshalling arguments", e);
                } catch (ClassNotFoundException e) {
                    throw new UnmarshalException("error unmarshalling arguments", e);
                } finally {
                    call.releaseInputStream();
                }
                // The String array is sent as a single object, so its length and any null elements
                // travel with it.
                boardNames = object.getMessageBoardNames((String) arg0,arg1,arg2,arg3,arg4);
                try {
                    call.getResultStream(true).writeObject(boardNames);
                } catch (IOException e) {
                    throw new MarshalException("error marshalling return", e);
                }
                break;

            case 17:
                try {
                    input = call.getInputStream();
                    arg0 = (String) input.readObject();
                    arg1 = (String) input.readObject();
                    arg2 = (String) input.readObject();
                    arg3 = (String) input.readObject();
                    arg4 = (String) input.readObject();
                } catch (IOException e) {
                    throw new UnmarshalException("error unmarshalling arguments", e);
                } catch (ClassNotFoundException e) {
                    throw new UnmarshalException("error unmarshalling arguments", e);
                } finally {
                    call.releaseInputStream();
                }
                // getMessageCount takes the same five strings as getMessageBoardCount in case 15
                // and returns a raw int the same way.
                count = object.getMessageCount((String) arg0,arg1,arg2,arg3,arg4);
                try {
                    call.getResultStream(true).writeInt(count);
                } catch (IOException e) {
                    throw new MarshalException("error marshalling return", e);
                }
                break;

            case 18:
                try {
                    input = call.getInputStream();
                    arg0 = (String) input.readObject();
                    arg1 = (String) input.readObject();
                    arg2 = (String) input.readObject();
                    arg3 = (String) input.readObject();
                    arg4 = (String) input.readObject();
                    arg5 = (String) input.readObject();
                    arg6 = (String) input.readObject();
                } catch (IOException e) {
                    throw new UnmarshalException("error unmarshalling arguments", e);
                } catch (ClassNotFoundException e) {
                    throw new UnmarshalException("error unmarshalling arguments", e);
                } finally {
                    call.releaseInputStream();
                }
                // This case declares its own local msg for the returned Message instead of reusing
                // message, which is assigned only by publishMessage's argument read in case 24.
                // msg is scoped to the rest of the switch block, so no later case can declare
                // another local with that name.
                Message msg = object.getNextMessage((String) arg0,arg1,arg2,arg3,arg4,arg5,arg6);
                try {
                    call.getResultStream(true).writeObject(msg);
                } catch (IOException e) {
                    throw new MarshalException("error marshalling return", e);
                }
                break;

            case 19:
                try {
                    input = call.getInputStream();
                    arg0 = (String) input.readObject();
                    arg1 = (String) input.readObject();
                    arg2 = (String) input.readObject();
                    arg3 = (String) input.readObject();
                    arg4 = (String) input.readObject();
                    arg5 = (String) input.readObject();
                } catch (IOException e) {
                    throw new UnmarshalException("error unmarshalling arguments", e);
                } catch (ClassNotFoundException e) {
                    throw new UnmarshalException("error unmarshalling arguments", e);
                } finally {
                    call.releaseInputStream();
                }
                // getSubscriberCount takes six strings, one more than getMessageCount, and returns
                // its count as a raw int.
                count = object.getSubscriberCount((String) arg0,arg1,arg2,arg3,arg4,arg5);
                try {
                    call.getResultStream(true).writeInt(count);
                } catch (IOException e) {
                    throw new MarshalException("error marshalling return", e);
                }
                break;

            case 20:
                try {
                    input = call.getInputStream();
                    arg0 = (String) input.readObject();
                    arg1 = (String) input.readObject();
                    arg2 = (String) input.readObject();
                    arg3 = (String) input.readObject();
                    arg4 = (String) input.readObject();
                    arg5 = (String) input.readObject();
                } catch (IOException e) {
                    throw new UnmarshalException("error unmarshalling arguments", e);
                } catch (ClassNotFoundException e) {
                    throw new UnmarshalException("error unmarshalling arguments", e);
                } finally {
                    call.releaseInputStream();
                }
                // The Vector of subscriber names is written with writeObject, so its elements must
                // be serializable for the reply to go out.
                subscriberNames = object.getSubscriberNames((String) arg0,arg1,arg2,arg3,arg4,arg5);
                try {
                    call.getResultStream(true).writeObject(subscriberNames);
                } catch (IOException e) {
                    throw new MarshalException("error marshalling return", e);
                }
                break;

            case 21:
                try {
                    input = call.getInputStream();
                    arg0 = (String) input.readObject();
                    arg1 = (String) input.readObject();
                    arg2 = (String) input.readObject();
                } catch (IOException e) {
                    throw new UnmarshalException("error unmarshalling arguments", e);
                } catch (ClassNotFoundException e) {
                    throw new UnmarshalException("error unmarshalling arguments", e);
                } finally {
                    call.releaseInputStream();
                }
                // The NamingEnumeration returned by list is passed to writeObject as is. The reply
                // only succeeds if the object behind that interface can be written to the stream;
                // otherwise a MarshalException is thrown after list has run.
                enumeration = object.list((String) arg0,arg1,arg2);
                try {
                    call.getResultStream(true).writeObject(enumeration);
                } catch (IOException e) {
                    throw new MarshalException("error marshalling return", e);
                }
                break;

            case 22:
                try {
                    input = call.getInputStream();
                    arg0 = (String) input.readObject();
                    arg1 = (String) input.readObject();
                    arg2 = (String) input.readObject();
                } catch (IOException e) {
                    throw new UnmarshalException("error unmarshalling arguments", e);
                } catch (ClassNotFoundException e) {
                    throw new UnmarshalException("error unmarshalling arguments", e);
                } finally {
                    call.releaseInputStream();
                }
                // listBindings takes the same three strings as list and sends its enumeration back
                // the same way.
                enumeration = object.listBindings((String) arg0,arg1,arg2);
                try {
                    call.getResultStream(true).writeObject(enumeration);
                } catch (IOException e) {
                    throw new MarshalException("error marshalling return", e);
                }
                break;

            case 23:
                try {
                    input = call.getInputStream();
                    arg0 = (String) input.readObject();
                    arg1 = (String) input.readObject();
                    arg2 = (String) input.readObject();
                    arg3 = (String) input.readObject();
                    arg4 = (String) input.readObject();
                } catch (IOException e) {
                    throw new UnmarshalException("error unmarshalling arguments", e);
                } catch (ClassNotFoundException e) {
                    throw new UnmarshalException("error unmarshalling arguments", e);
                } finally {
                    call.releaseInputStream();
                }
                // The result of lookup is typed Object, so whatever the server returns, including
                // null, goes out through writeObject.
                found = object.lookup((String) arg0,arg1,arg2,arg3,arg4);
                try {
                    call.getResultStream(true).writeObject(found);
                } catch (IOException e) {
                    throw new MarshalException("error marshalling return", e);
                }
                break;

            case 24:
                try {
                    input = call.getInputStream();
                    arg0 = (String) input.readObject();
                    arg1 = (String) input.readObject();
                    arg2 = (String) input.readObject();
                    arg3 = (String) input.readObject();
                    arg4 = (String) input.readObject();
                    arg5 = (String) input.readObject();
                    // The seventh argument is cast to javax.jms.Message after six strings; this is
                    // the only case that assigns the message local.
                    message = (Message) input.readObject();
                } catch (IOException e) {
                    throw new UnmarshalException("error unmarshalling arguments", e);
                } catch (ClassNotFoundException e) {
                    throw new UnmarshalException("error unmarshalling arguments", e);
                } finally {
                    call.releaseInputStream();
                }
                object.publishMessage((String) arg0,arg1,arg2,arg3,arg4,arg5,message);
                try {
                    call.getResultStream(true);
                } catch (IOException e) {
                    throw new MarshalException("error marshalling return", e);
                }
                break;

            case 25:
                try {
                    input = call.getInputStream();
                    arg0 = (String) input.readObject();
                    arg1 = (String) input.readObject();
                    arg2 = (String) input.readObject();
                    // rebind reads exactly the same layout as bind in case 1, with the Object
                    // value in fourth place between the strings.
                    value = input.readObject();
                    arg3 = (String) input.readObject();
                    arg4 = (String) input.readObject();
                } catch (IOException e) {
                    throw new UnmarshalException("error unmarshalling arguments", e);
                } catch (ClassNotFoundException e) {
                    throw new UnmarshalException("error unmarshalling arguments", e);
                } finally {
                    call.releaseInputStream();
                }
                object.rebind((String) arg0,arg1,arg2,value,arg3,arg4);
                try {
                    call.getResultStream(true);
                } catch (IOException e) {
                    throw new MarshalException("error marshalling return", e);
                }
                break;

            case 26:
                try {
                    input = call.getInputStream();
                    arg0 = (String) input.readObject();
                    arg1 = (String) input.readObject();
                    arg2 = (String) input.readObject();
                    arg3 = (String) input.readObject();
                    arg4 = (String) input.readObject();
                    arg5 = (String) input.readObject();
                } catch (IOException e) {
                    throw new UnmarshalException("error unmarshalling arguments", e);
                } catch (ClassNotFoundException e) {
                    throw new UnmarshalException("error unmarshalling arguments", e);
                } finally {
                    call.releaseInputStream();
                }
                // rename takes six strings and returns nothing.
                object.rename((String) arg0,arg1,arg2,arg3,arg4,arg5);
                try {
                    call.getResultStream(true);
                } catch (IOException e) {
                    throw new MarshalException("error marshalling return", e);
                }
                break;

            case 27:
                try {
                    input = call.getInputStream();
                    arg0 = (String) input.readObject();
                    arg1 = (String) input.readObject();
                    arg2 = (String) input.readObject();
                    arg3 = (String) input.readObject();
                    arg4 = (String) input.readObject();
                } catch (IOException e) {
                    throw new UnmarshalException("error unmarshalling arguments", e);
                } catch (ClassNotFoundException e) {
                    throw new UnmarshalException("error unmarshalling arguments", e);
                } finally {
                    call.releaseInputStream();
                }
                // setPassword takes five strings and returns nothing, so the caller sees success
                // only as the normal-return header.
                object.setPassword((String) arg0,arg1,arg2,arg3,arg4);
                try {
                    call.getResultStream(true);
                } catch (IOException e) {
                    throw new MarshalException("error marshalling return", e);
                }
                break;

            case 28:
                try {
                    input = call.getInputStream();
                    arg0 = (String) input.readObject();
                    arg1 = (String) input.readObject();
                    arg2 = (String) input.readObject();
                    arg3 = (String) input.readObject();
                    arg4 = (String) input.readObject();
                    arg5 = (String) input.readObject();
                } catch (IOException e) {
                    throw new UnmarshalException("error unmarshalling arguments", e);
                } catch (ClassNotFoundException e) {
                    throw new UnmarshalException("error unmarshalling arguments", e);
                } finally {
                    call.releaseInputStream();
                }
                // topicExists reuses flag, as contextExists does in case 4, and sends it with
                // writeBoolean.
                flag = object.topicExists((String) arg0,arg1,arg2,arg3,arg4,arg5);
                try {
                    call.getResultStream(true).writeBoolean(flag);
                } catch (IOException e) {
                    throw new MarshalException("error marshalling return", e);
                }
                break;

            case 29:
                try {
                    input = call.getInputStream();
                    arg0 = (String) input.readObject();
                    arg1 = (String) input.readObject();
                    arg2 = (String) input.readObject();
                    arg3 = (String) input.readObject();
                    arg4 = (String) input.readObject();
                } catch (IOException e) {
                    throw new UnmarshalException("error unmarshalling arguments", e);
                } catch (ClassNotFoundException e) {
                    throw new UnmarshalException("error unmarshalling arguments", e);
                } finally {
                    call.releaseInputStream();
                }
                // unbind takes five strings and replies with the header alone.
                object.unbind((String) arg0,arg1,arg2,arg3,arg4);
                try {
                    call.getResultStream(true);
                } catch (IOException e) {
                    throw new MarshalException("error marshalling return", e);
                }
                break;

            default:
                // Reached only for an explicit opnum outside 0 to 29, since the hash branch always
                // assigns an index in that range. Arguments are left unread when this is thrown.
                throw new UnmarshalException("invalid method number");
        }
    }
    /**
     * Returns a copy of the array so callers cannot replace or reorder entries in the shared table
     * that dispatch's numbering depends on. The Operation objects themselves are shared, not
     * copied.
     */
    public Operation[] getOperations() {
        return operations.clone();
    }
}
