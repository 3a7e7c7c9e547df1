/*
 * Binder IPC contract with two calls: checkEnvironment returns a boolean, and kill returns
 * nothing. Stub is the receiving side: onTransact checks the interface token, runs the local
 * method and writes the status and result into the reply parcel. Proxy is the calling side: it
 * writes the token, sends a transaction code and reads back the status and result. asInterface
 * uses the object directly when the binder lives in this process, otherwise it wraps it in a
 * Proxy. A process-wide default implementation can be registered once and serves calls the remote
 * side does not handle.
 */
package com.u2020.sdk.env.internal;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IACheck
  extends IInterface
{
  public boolean checkEnvironment()
    throws RemoteException;
  
  public void kill()
    throws RemoteException;
  
  public static abstract class Stub
    extends Binder
    implements IACheck
  {
    /**
     * Token written by Proxy and checked by enforceInterface on the Stub side. Both must match, or
     * the incoming call is rejected.
     */
    private static final String DESCRIPTOR = "com.u2020.sdk.env.internal.IACheck";
    /**
     * onTransact and Proxy both use these codes.
     */
    static final int TRANSACTION_checkEnvironment = 1;
    static final int TRANSACTION_kill = 2;
    
    public Stub()
    {
      attachInterface(this, DESCRIPTOR);
    }
    
    /**
     * A null binder gives null. A same-process object that already implements IACheck is returned
     * as is, so its calls skip parceling.
     */
    public static IACheck asInterface(IBinder obj)
    {
      if (obj == null) {
        return null;
      }
      IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
      if ((iin != null) && (iin instanceof IACheck)) {
        return (IACheck) iin;
      }
      return new Proxy(obj);
    }
    
    public static IACheck getDefaultImpl()
    {
      return Proxy.sDefaultImpl;
    }
    
    /**
     * One-shot registration: a second call made while a default is set throws. A null impl is
     * ignored, and the method returns false.
     */
    public static boolean setDefaultImpl(IACheck impl)
    {
      if (Proxy.sDefaultImpl != null) {
        throw new IllegalStateException("setDefaultImpl() called twice");
      }
      if (impl != null)
      {
        Proxy.sDefaultImpl = impl;
        return true;
      }
      return false;
    }
    
    public IBinder asBinder()
    {
      return this;
    }
    
    public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
      throws RemoteException
    {
      // For INTERFACE_TRANSACTION the reply is the descriptor, not a method result.
      if (code != INTERFACE_TRANSACTION)
      {
        // Codes other than the two declared ones fall through to Binder's own handling.
        switch (code)
        {
        default: 
          return super.onTransact(code, data, reply, flags);
        case TRANSACTION_kill: 
          data.enforceInterface(DESCRIPTOR);
          kill();
          reply.writeNoException();
          return true;
        case TRANSACTION_checkEnvironment: 
          data.enforceInterface(DESCRIPTOR);
          boolean result = checkEnvironment();
          reply.writeNoException();
          // The boolean travels as an int, 1 for true and 0 for false, which matches the Proxy's
          // readInt() != 0.
          reply.writeInt(result ? 1 : 0);
          return true;
        }
      }
      reply.writeString(DESCRIPTOR);
      return true;
    }
    
    public static class Proxy
      implements IACheck
    {
      /**
       * Fallback shared by every proxy in the process, used only when transact reports the code
       * unhandled.
       */
      public static IACheck sDefaultImpl;
      private IBinder mRemote;
      
      public Proxy(IBinder remote)
      {
        this.mRemote = remote;
      }
      
      public IBinder asBinder()
      {
        return this.mRemote;
      }
      
      public boolean checkEnvironment()
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
          data.writeInterfaceToken(DESCRIPTOR);
          // transact returns false when the remote did not handle the code. Only then, and only if
          // a default is set, does the call go to the default. With no default, the reply is read
          // as it is.
          if ((this.mRemote.transact(Stub.TRANSACTION_checkEnvironment, data, reply, 0)) || (Stub.getDefaultImpl() == null))
          {
            reply.readException();
            return reply.readInt() != 0;
          }
          return Stub.getDefaultImpl().checkEnvironment();
        }
        finally
        {
          // Both parcels come from the pool and are returned on every path, including thrown
          // exceptions.
          reply.recycle();
          data.recycle();
        }
      }
      
      public String getInterfaceDescriptor()
      {
        return DESCRIPTOR;
      }
      
      public void kill()
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
          data.writeInterfaceToken(DESCRIPTOR);
          // Same fallback rule as checkEnvironment, with the condition inverted.
          if ((!this.mRemote.transact(Stub.TRANSACTION_kill, data, reply, 0)) && (Stub.getDefaultImpl() != null))
          {
            Stub.getDefaultImpl().kill();
            return;
          }
          reply.readException();
          return;
        }
        finally
        {
          reply.recycle();
          data.recycle();
        }
      }
    }
  }
  
  /**
   * No-op implementation: checkEnvironment reports false, kill does nothing, and asBinder gives
   * null.
   */
  class Default
    implements IACheck
  {
    public IBinder asBinder()
    {
      return null;
    }
    
    public boolean checkEnvironment()
      throws RemoteException
    {
      return false;
    }
    
    public void kill()
      throws RemoteException
    {}
  }
}
