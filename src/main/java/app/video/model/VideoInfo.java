package app.video.model;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcelable snapshot of one video's metadata. The parcel layout is the field order shared by
 * writeToParcel and the Parcel constructor.
 */
public class VideoInfo
  implements Parcelable
{
  public static final Parcelable.Creator<VideoInfo> CREATOR = new Parcelable.Creator<VideoInfo>()
  {
    @Override
    public VideoInfo createFromParcel(Parcel paramAnonymousParcel)
    {
      return new VideoInfo(paramAnonymousParcel);
    }
    
    @Override
    public VideoInfo[] newArray(int paramAnonymousInt)
    {
      return new VideoInfo[paramAnonymousInt];
    }
  };
  public int durationMs;
  public float displayHeight;
  public float displayWidth;
  public int flags;
  public float height;
  public boolean hasAudio;
  public boolean hasExtra;
  public boolean hasVideo;
  public int rawDurationMs;
  public float rotation;
  public Uri uri;
  public float width;
  
  public VideoInfo() {}
  
  /**
   * Reads fields in exactly the order writeToParcel writes them. Reordering either side shifts
   * every later value. A null string leaves uri null.
   */
  protected VideoInfo(Parcel paramParcel)
  {
    String str = paramParcel.readString();
    if (str != null) {
      this.uri = Uri.parse(str);
    }
    this.rotation = paramParcel.readFloat();
    this.displayWidth = paramParcel.readFloat();
    this.displayHeight = paramParcel.readFloat();
    this.flags = paramParcel.readInt();
    this.rawDurationMs = paramParcel.readInt();
    this.durationMs = paramParcel.readInt();
    this.height = paramParcel.readFloat();
    this.width = paramParcel.readFloat();
    boolean bool2 = true;
    boolean bool1;
    // Each boolean is stored as one byte, and any nonzero byte reads as true.
    if (paramParcel.readByte() != 0) {
      bool1 = true;
    } else {
      bool1 = false;
    }
    this.hasAudio = bool1;
    if (paramParcel.readByte() != 0) {
      bool1 = true;
    } else {
      bool1 = false;
    }
    this.hasVideo = bool1;
    if (paramParcel.readByte() != 0) {
      bool1 = bool2;
    } else {
      bool1 = false;
    }
    this.hasExtra = bool1;
  }
  
  @Override
  public int describeContents()
  {
    return 0;
  }
  
  /**
   * Two infos are equal when their uris are equal. All other fields are ignored.
   */
  @Override
  public boolean equals(Object paramObject)
  {
    if ((paramObject instanceof VideoInfo)) {
      Uri otherUri = ((VideoInfo)paramObject).uri;
      return this.uri == null ? otherUri == null : this.uri.equals(otherUri);
    }
    return false;
  }
  
  /**
   * Omits flags, display size, rawDurationMs and hasExtra.
   */
  @Override
  public String toString()
  {
    StringBuilder localStringBuilder = new StringBuilder();
    localStringBuilder.append(" [width:");
    localStringBuilder.append(this.width);
    localStringBuilder.append(" height:");
    localStringBuilder.append(this.height);
    localStringBuilder.append(" rotation:");
    localStringBuilder.append(this.rotation);
    localStringBuilder.append(" durationMs:");
    localStringBuilder.append(this.durationMs);
    localStringBuilder.append(" hasAudio:");
    localStringBuilder.append(this.hasAudio);
    localStringBuilder.append(" hasVideo:");
    localStringBuilder.append(this.hasVideo);
    localStringBuilder.append("] ");
    return localStringBuilder.toString();
  }
  
  @Override
  public void writeToParcel(Parcel paramParcel, int paramInt)
  {
    // Must stay in step with the Parcel constructor. The uri is written as its string form, or
    // null when absent.
    Uri localUri = this.uri;
    if (localUri != null) {
      paramParcel.writeString(localUri.toString());
    } else {
      paramParcel.writeString(null);
    }
    paramParcel.writeFloat(this.rotation);
    paramParcel.writeFloat(this.displayWidth);
    paramParcel.writeFloat(this.displayHeight);
    paramParcel.writeInt(this.flags);
    paramParcel.writeInt(this.rawDurationMs);
    paramParcel.writeInt(this.durationMs);
    paramParcel.writeFloat(this.height);
    paramParcel.writeFloat(this.width);
    paramParcel.writeByte((byte)(this.hasAudio ? 1 : 0));
    paramParcel.writeByte((byte)(this.hasVideo ? 1 : 0));
    paramParcel.writeByte((byte)(this.hasExtra ? 1 : 0));
  }
}
