package com.u2020.sdk.env.internal;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public abstract interface IACheck
  extends IInterface
{
  public abstract boolean checkEnvironment()
    throws RemoteException;
  
  public abstract void kill()
    throws RemoteException;
  
  public static abstract class Stub
    extends Binder
    implements IACheck
  {
    private static final String DESCRIPTOR = "com.u2020.sdk.env.internal.IACheck";
    /**
     * Codes must match the literal cases in onTransact and the codes Proxy sends.
     */
    static final int TRANSACTION_checkEnvironment = 1;
    static final int TRANSACTION_kill = 2;
    
    public Stub()
    {
      attachInterface(this, "com.u2020.sdk.env.internal.IACheck");
    }
    
    public static IACheck asInterface(IBinder paramIBinder)
    {
      if (paramIBinder == null) {
        return null;
      }
      // In the same process the Stub itself is returned, so calls skip parceling.
      IInterface localIInterface = paramIBinder.queryLocalInterface("com.u2020.sdk.env.internal.IACheck");
      if ((localIInterface != null) && ((localIInterface instanceof IACheck))) {
        return (IACheck)localIInterface;
      }
      // A remote binder is wrapped so calls go through transact.
      return new IACheck.Stub.Proxy(paramIBinder);
    }
    
    public static IACheck getDefaultImpl()
    {
      return IACheck.Stub.Proxy.sDefaultImpl;
    }
    
    public static boolean setDefaultImpl(IACheck paramIACheck)
    {
      // The default can be set only once; a second call throws even with null.
      if (IACheck.Stub.Proxy.sDefaultImpl != null) {
        throw new IllegalStateException("setDefaultImpl() called twice");
      }
      if (paramIACheck != null)
      {
        IACheck.Stub.Proxy.sDefaultImpl = paramIACheck;
        return true;
      }
      return false;
    }
    
    public IBinder asBinder()
    {
      return this;
    }
    
    public boolean onTransact(int paramInt1, Parcel paramParcel1, Parcel paramParcel2, int paramInt2)
      throws RemoteException
    {
      // This is IBinder.INTERFACE_TRANSACTION; the reply is the descriptor, not a method result.
      if (paramInt1 != 1598968902)
      {
        switch (paramInt1)
        {
        default: 
          return super.onTransact(paramInt1, paramParcel1, paramParcel2, paramInt2);
        case 2: 
          // Rejects a request whose interface token is not this descriptor.
          paramParcel1.enforceInterface("com.u2020.sdk.env.internal.IACheck");
          kill();
          paramParcel2.writeNoException();
          return true;
        case 1: 
          paramParcel1.enforceInterface("com.u2020.sdk.env.internal.IACheck");
          boolean bool = checkEnvironment();
          paramParcel2.writeNoException();
          // A boolean goes over as an int, 1 or 0; Proxy reads any non-zero as true.
          paramParcel2.writeInt(bool ? 1 : 0);
          return true;
        }
      }
      paramParcel2.writeString("com.u2020.sdk.env.internal.IACheck");
      return true;
    }
    
    public static class Proxy
      implements IACheck
    {
      public static IACheck sDefaultImpl;
      private IBinder mRemote;
      
      public Proxy(IBinder paramIBinder)
      {
        this.mRemote = paramIBinder;
      }
      
      public IBinder asBinder()
      {
        return this.mRemote;
      }
      
      public boolean checkEnvironment()
        throws RemoteException
      {
        Parcel localParcel1 = Parcel.obtain();
        Parcel localParcel2 = Parcel.obtain();
        try
        {
          localParcel1.writeInterfaceToken("com.u2020.sdk.env.internal.IACheck");
          // The default is used only when transact returns false and a default is set; otherwise
          // the reply is read.
          if ((this.mRemote.transact(1, localParcel1, localParcel2, 0)) || (IACheck.Stub.getDefaultImpl() == null))
          {
            // Read order must match the write order in onTransact: exception status first, then
            // the int.
            localParcel2.readException();
            int i = localParcel2.readInt();
            boolean bool2 = false;
            if (i != 0) {
              bool2 = true;
            }
            return bool2;
          }
          boolean bool1 = IACheck.Stub.getDefaultImpl().checkEnvironment();
          return bool1;
        }
        finally
        {
          // Both parcels go back to the pool in finally, also when a call throws.
          localParcel2.recycle();
          localParcel1.recycle();
        }
      }
      
      public String getInterfaceDescriptor()
      {
        return "com.u2020.sdk.env.internal.IACheck";
      }
      
      public void kill()
        throws RemoteException
      {
        Parcel localParcel1 = Parcel.obtain();
        Parcel localParcel2 = Parcel.obtain();
        try
        {
          localParcel1.writeInterfaceToken("com.u2020.sdk.env.internal.IACheck");
          // Same fallback rule as checkEnvironment; kill has no result to read after the exception
          // status.
          if ((!this.mRemote.transact(2, localParcel1, localParcel2, 0)) && (IACheck.Stub.getDefaultImpl() != null))
          {
            IACheck.Stub.getDefaultImpl().kill();
            return;
          }
          localParcel2.readException();
          return;
        }
        finally
        {
          localParcel2.recycle();
          localParcel1.recycle();
        }
      }
    }
  }
  
  /**
   * Fallback that reports false and does nothing on kill.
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
