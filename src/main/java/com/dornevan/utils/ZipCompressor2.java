/*
 * Packs files, directory trees and in-memory byte arrays into ZIP archives at the highest deflate
 * level, and unpacks archives back into byte arrays or onto disk. Most methods stand alone. The
 * stream methods work as a sequence: newZipStream opens an archive, addZipStreamFiles or
 * addZipStreamFilesRecursively write entries into it, and closeZipStream finishes it. Failures are
 * logged through LogUtils or Logger and show up as return values (false, an empty array, 0 or
 * null) rather than as thrown exceptions.
 */
package com.dornevan.utils;

import androidx.core.util.Pair;

import com.google.common.collect.Lists;
import com.dornevan.system.Logger;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

public class ZipCompressor2 {

    /**
     * Chunk size in bytes for reading source files and for the BufferedInputStream wrappers. It is
     * set once in the constructor, so every instance uses 2048; the byte-array unzip uses its own
     * 1024-byte buffer instead.
     */
    private final int mBufferSize;

    /*压缩文件格式 zip
    * */
    public ZipCompressor2() {
        mBufferSize = 2048;
    }

    /**
     * zip压缩文件
     * @param src 待压缩文件
     * @param dest 生成zip文件名
     * 默认采用压缩等级为9(BEST_COMPRESSION)的压缩等级
     * */
    public boolean zip(File[] src, File dest) {
        // Stays false unless every file was copied and the archive closed. Any exception,
        // including a missing source or a duplicate entry name, leaves it false.
        boolean result = false;
        try {
            FileOutputStream fos = new FileOutputStream(dest);
            ZipOutputStream zos = new ZipOutputStream(new BufferedOutputStream(fos));
            byte[] data = new byte[mBufferSize];
            int count;
            //采用压缩最高等级压缩
            zos.setLevel(9);
            for (int i = 0; i < src.length; i++) {
                Logger.LogWrite("ZipCompressor2(zip)", "Adding:"+src[i], 5);
                FileInputStream fi = new FileInputStream(src[i]);
                BufferedInputStream origin = new BufferedInputStream(fi, mBufferSize);
                // Entries are named by file name only, so two sources with the same name in
                // different folders collide. ZipOutputStream rejects the second with a
                // ZipException, which ends the loop and returns false.
                ZipEntry entry = new ZipEntry(src[i].getName());
                entry.setTime(src[i].lastModified()); // 设置最后一次修改时间
                // putNextEntry also finishes the previous entry, which is why no closeEntry call
                // is needed between files.
                zos.putNextEntry(entry);
                while ((count = origin.read(data, 0, mBufferSize)) != -1) {
                    zos.write(data, 0, count);
                }
                origin.close();
            }
            // Closing writes the central directory; until then the file at dest is not a readable
            // archive.
            zos.close();
            result = true;
        } catch (Exception e) {
            LogUtils.d(this.getClass().toString(), e.toString());
            Logger.LogWrite("ZipCompressor2(zip)", "error", 5);
        }
        return result;
    }

    /**
     * 解压缩一个数据文件
     * @param zip 通常经过zip压缩后的数据，注意：里面可能存在文件夹和文件数据，文件夹会被跳过
     * @return Pair列表
     *          其中第1个数据表示zip文件解析出来的每一个文件数据，存储在byte[]里面
     *          其中第2个数据表示该文件数据对应的文件夹+文件名
     * */
    public List<Pair<byte[], String>> unzip(final byte[] zip) {
        List<Pair<byte[], String>> retArray = new ArrayList<>();
        // Null or empty input returns an empty list without creating any stream.
        if (zip != null && zip.length > 0) {
            try {
                ZipInputStream zin = new ZipInputStream(new ByteArrayInputStream(zip));
                // One buffer is reused for every entry; resetting it after each copy keeps the
                // bytes of one file from leaking into the next.
                ByteArrayOutputStream bout = new ByteArrayOutputStream();
                try{
                    ZipEntry entry;
                    byte[] buffer = new byte[1024];
                    int read;
                    while ((entry = zin.getNextEntry()) != null) {
                        if (!entry.isDirectory()) {
                            while ((read = zin.read(buffer)) != -1) {
                                bout.write(buffer, 0, read);
                            }
                            // Names keep any folder part, e.g. "logs/a.txt", since only directory
                            // entries themselves are skipped.
                            retArray.add(Pair.create(bout.toByteArray(), entry.getName()));
                            bout.reset();
                        }
                        zin.closeEntry();
                    }
                }finally{
                    bout.close();
                    zin.close();
                }
            } catch (IOException e) {
                LogUtils.d(this.getClass().toString(), e.toString());
            }
        }
        return retArray;
    }

    /**
     * 压缩一个数据
     * @param bytes 表示需要压缩的源文件数据
     * @param fileName 表示需要压缩的源文件文件名
     * 因为调用下面的压缩方法
     * @see #zip(List) 这里就不做空值处理了
     * */
    public byte[] zip(final byte[] bytes, final String fileName) {
        // Wraps the single pair in a one-element list, so a null bytes value produces an archive
        // with no entries rather than an error.
        return zip(Lists.newArrayList(Pair.create(bytes, fileName)));
    }

    /**
     * 	压缩一组数据
     * @param bytesArray 表示一组需要压缩的源文件集合，每一个数据都需要对应着文件名，以进行区分
     * @return 返回压缩后的zip压缩数据
     *  增强空值处理
     * */
    public byte[] zip(final List<Pair<byte[], String>> bytesArray) {
        // Starts empty, so null input, an empty list or any exception all return a zero-length
        // array.
        byte[] buffer = new byte[0];
        if (bytesArray != null && bytesArray.size() > 0) {
            try {
                ByteArrayOutputStream bos = new ByteArrayOutputStream();
                try{
                    ZipOutputStream zos = new ZipOutputStream(bos);
                    try{
                        zos.setLevel(9);
                        Logger.LogWrite("ZipCompressor2(zip bytes)", "Adding: bytes", 5);

                        String fileName;
                        byte[] fileBytes;
                        ZipEntry entry;
                        for (Pair<byte[], String> pair : bytesArray) {
                            fileName = pair.second;
                            fileBytes = pair.first;
                            // Pairs with null data are skipped silently. A null name reaches the
                            // ZipEntry constructor, which rejects it, and the whole call then
                            // returns the empty array.
                            if (fileBytes != null) {
                                entry = new ZipEntry(fileName);
                                // Records the uncompressed length in the entry header before the
                                // data is written.
                                entry.setSize(fileBytes.length);
                                zos.putNextEntry(entry);
                                zos.write(fileBytes);
                                zos.closeEntry();
                            }
                        }
                    }finally{
                        // The stream must be closed before toByteArray is read, because closing
                        // appends the central directory; reading earlier would return a truncated
                        // archive.
                        zos.close();
                    }
                    buffer = bos.toByteArray();
                }finally{
                    bos.close();
                }
            } catch (Exception e) {
                LogUtils.d(this.getClass().toString(), e.toString());
                Logger.LogWrite("ZipCompressor2(zip bytes)", "error", 5);
            }
        }
        return buffer;
    }


    /**
     * 压缩文件夹
     *
     * @param resFileStr 要压缩的文件夹
     * @param zipFileStr 生成的zip路径
     *
     */
    public boolean zipDirectory(String resFileStr,String zipFileStr)
    {
        ZipOutputStream zos = null;
        try
        {
            // Writes straight to the file, with no buffering layer, unlike zip(File[], File).
            zos = new ZipOutputStream(new FileOutputStream(zipFileStr));
            zos.setLevel(9);
            // The root folder path doubles as the prefix stripped from every entry name, so names
            // are relative to that folder.
            zipDir(resFileStr, zos, resFileStr);
            zos.close();
            return true;
        }
        catch (FileNotFoundException e) {
            LogUtils.d(this.getClass().toString(), e.toString());
        }
        catch (IOException e) {
            LogUtils.d(this.getClass().toString(), e.toString());
        }
        finally {
            if (zos != null) {
                try {
                    zos.close();
                } catch (IOException e) {}
            }
        }
        // Reached only when opening the output or copying a file threw.
        return false;
    }

    /**
     * Walks dirPath depth-first, and subfolders recurse with the same prefix. Empty folders add no
     * entry at all.
     */
    private void zipDir(String dirPath, ZipOutputStream zos, String prefix) throws IOException {
        File dir = new File(dirPath);
        String[] fileNames = dir.list();
        byte[] buffer = new byte[mBufferSize];
        for (int i = 0; i < fileNames.length; i++) {
            File f = new File(dir, fileNames[i]);
            if (!f.isDirectory()) {
                FileInputStream fis = null;
                try {
                    fis = new FileInputStream(f);
                    String entryPath = f.getPath();
                    // 条目名为去掉根目录前缀后的相对路径
                    entryPath = entryPath.replaceFirst(Pattern.quote(prefix), "");
                    ZipEntry entry = new ZipEntry(entryPath);
                    entry.setTime(f.lastModified());
                    zos.putNextEntry(entry);
                    int len = -1;
                    while ((len = fis.read(buffer)) != -1) {
                        zos.write(buffer, 0, len);
                    }
                }
                finally {
                    if (fis != null) {
                        fis.close();
                    }
                }
            } else {
                zipDir(f.getPath(), zos, prefix);
            }
        }
    }

    public boolean unzip(String zipFileStr,String unZipFolderPath){
        FileOutputStream fileOutputStream = null;
        boolean result = false;
        try{
            //设置数据缓输出大小
            byte[] buffer = new byte[mBufferSize];
            File folder = new File(unZipFolderPath);
            //若输出文件夹不存在，则创建
            if (!folder.exists())
                folder.mkdir();
            // The canonical form resolves ".." and symbolic links, so it can be compared with each
            // entry's canonical path.
            String folderPath = folder.getCanonicalPath();
            //获取压缩包的压缩文件流
            ZipInputStream zipInputStream = new ZipInputStream(
                    new FileInputStream(zipFileStr));
            //获取文件实例
            ZipEntry fileEntry;
            String fileEntryName;
            File fileDirectory;
            while((fileEntry = zipInputStream.getNextEntry()) != null){
                //获取当前压缩包文件名
                fileEntryName = fileEntry.getName();
                //创建文件实例
                fileDirectory = new File(unZipFolderPath,fileEntryName);
                // 拒绝指向输出文件夹之外的条目
                String entryPath = fileDirectory.getCanonicalPath();
                // An entry must resolve to the folder itself or to something beneath it. Appending
                // the separator stops "/out2/x" from passing as inside "/out". Example: entry
                // "../x.txt" under "/out" resolves to "/x.txt" and aborts the whole extraction
                // with false, leaving files already written in place.
                if (!entryPath.equals(folderPath) && !entryPath.startsWith(folderPath + File.separator)) {
                    throw new IOException("Entry outside target folder: " + fileEntryName);
                }
                //若是文件夹类型，则产生文件新建
                if (fileEntry.isDirectory()){
                    // Directory entries create one level only. File entries create their own
                    // parents through mkdirs, so the order of entries in the archive does not
                    // matter.
                    fileDirectory.mkdir();
                }
                else{
                    //若不是，则先产生文件的父级结构目录
                    fileDirectory.getParentFile().mkdirs();
                    //后产生该文件
                    fileOutputStream  = new FileOutputStream(fileDirectory);
                    //从压缩包中解析出文件流进行读取
                    int length;
                    //将文件写到制定的输出文件夹
                    while((length = zipInputStream.read(buffer)) > 0){
                        //将文件流写到输出文件流中
                        fileOutputStream.write(buffer,0,length);
                    }
                    // Closed per entry so the handle is released before the next entry reuses the
                    // field; the finally block only catches a stream left open by a failure.
                    fileOutputStream.close();
                    //同步成文件创建的最后时间
                    fileDirectory.setLastModified(fileEntry.getTime());
                }
            }
            zipInputStream.closeEntry();
            zipInputStream.close();
            result = true;
        }
        catch(IOException e){
            LogUtils.d(this.getClass().toString(), e.toString());
        }
        finally {
            //最后判断文件流是否存在，若存在进行关闭
            if (fileOutputStream != null){
                try {
                    fileOutputStream.close();
                } catch (IOException e) {

                }
            }
        }
        return result;
    }

    /**
     * 统计一个zip文件中实有文件个数
     */
    public int countRegularFiles(String zipFileStr) {
        ZipFile zipFile = null;
        try {
            // ZipFile reads the central directory, so counting needs no decompression.
            zipFile = new ZipFile(zipFileStr);
            int count = 0;
            Enumeration<? extends ZipEntry> entries = zipFile.entries();
            while (entries.hasMoreElements()) {
                if (!entries.nextElement().isDirectory()) {
                    count++;
                }
            }
            return count;
        } catch (IOException e) {
            LogUtils.d(this.getClass().toString(), e.toString());
        }
        finally {
            try {
                if (zipFile != null) {
                    zipFile.close();
                }
            }
            catch (IOException e) {
                LogUtils.d(this.getClass().toString(), e.toString());
            }
        }
        // Zero is returned both for an archive holding only folders and for one that could not be
        // opened, so callers cannot tell these apart.
        return 0;
    }

    /**
     * 创建一个compress stream
     * 用完后调用 closeZipStream()
     */
    public ZipOutputStream newZipStream(File dest) {
        // Stays null if the file cannot be created, so callers must check the result before
        // passing it on.
        ZipOutputStream zos=null;

        try {
            FileOutputStream fos = new FileOutputStream(dest);
            zos = new ZipOutputStream(new BufferedOutputStream(fos));
            //采用压缩最高等级压缩
            zos.setLevel(9);
        }
        catch (IOException e) {
            LogUtils.d(this.getClass().toString(), e.toString());
            Logger.LogWrite("ZipCompressor2(newZipStream)", "error", 5);
        }
        // The stream is left open for calls to addZipStreamFiles or addZipStreamFilesRecursively;
        // only closeZipStream finishes the archive.
        return zos;
    }

    /**
     * 递归添加目录下所有文件
     */
    public int addZipStreamFilesRecursively(ZipOutputStream zos, File dest) {
        // A null prefix means the top-level file or folder name starts each entry path.
        return addZipStreamFilesRecursively(zos,dest,null);
    }

    /**
     * 递归添加目录下所有文件
     *
     * @param fileroot 条目路径前缀，例如 dir/
     */
    private int addZipStreamFilesRecursively(ZipOutputStream zos, File dest, String fileroot) {
        int count = 0;

        if(fileroot==null) fileroot="";

        if(dest!=null)
            try {
                int count_delta;
                int BUFFER_SIZE=mBufferSize;
                byte[] data = new byte[BUFFER_SIZE];
                int count2;
                if(dest.isDirectory()){
                    for (File file : dest.listFiles()) {
                        // Each level appends its own folder name, so dest "logs" holding "a.txt"
                        // and "sub/b.txt" yields entries "logs/a.txt" and "logs/sub/b.txt".
                        count_delta=addZipStreamFilesRecursively(zos,file,fileroot+dest.getName()+"/");
                        count+=count_delta;
                    }
                }else if(dest.isFile()) {
                    Logger.LogWrite("ZipCompressor2(addZipStreamFiles)", "Adding:"+dest, 5);
                    FileInputStream fi = new FileInputStream(dest);
                    BufferedInputStream origin = new BufferedInputStream(fi, BUFFER_SIZE);
                    ZipEntry entry = new ZipEntry(fileroot+dest.getName());
                    entry.setTime(dest.lastModified()); // 设置最后一次修改时间
                    zos.putNextEntry(entry);
                    while ((count2 = origin.read(data, 0, BUFFER_SIZE)) != -1) {
                        zos.write(data, 0, count2);
                    }
                    origin.close();
                    // A single file counts as one, and a folder's total is the sum of its
                    // children, so the result is the number of files written under dest.
                    count=1;
                }
            } catch (IOException x) {
                LogUtils.d(this.getClass().toString(), x.toString());
                Logger.LogWrite("ZipCompressor2(addZipStreamFiles)", "error", 5);
            }
        return count;
    }

    /**
     *  向zip压缩流压入若干文件
     */
    public int addZipStreamFiles(ZipOutputStream zos, File... dest) {
        // A null or empty argument returns 0 before the stream is touched.
        if(dest==null || (dest!=null && dest.length<=0)) return 0;
        int count=0;
        try {
            int count_delta=0;
            byte[] data = new byte[mBufferSize];
            for(File file : dest) {
                if(file.isFile()){
                    Logger.LogWrite("ZipCompressor2(addZipStreamFiles)", "Adding:"+file, 5);
                    FileInputStream fi = new FileInputStream(file);
                    BufferedInputStream origin = new BufferedInputStream(fi, mBufferSize);
                    // Entries use bare names with no folder part, unlike the recursive variant.
                    ZipEntry entry = new ZipEntry(file.getName());
                    entry.setTime(file.lastModified()); // 设置最后一次修改时间
                    zos.putNextEntry(entry);
                    while ((count_delta = origin.read(data, 0, mBufferSize)) != -1) {
                        zos.write(data, 0, count_delta);
                    }
                    origin.close();
                }
                // Incremented for every element reached, including ones that are not regular files
                // and were skipped, so the result counts processed arguments rather than entries
                // written.
                count++;
            }
        } catch (IOException x) {
            // An IOException stops the loop, and the count covers only the elements handled before
            // it.
            LogUtils.d(this.getClass().toString(), x.toString());
            Logger.LogWrite("ZipCompressor2(addZipStreamFiles)", "error", 5);
        }
        return count;
    }

    /**
     * 结束zip压缩流的使用
     */
    public boolean closeZipStream(ZipOutputStream zos){
        try {
            // Closing finishes the last entry and writes the central directory; the destination is
            // a valid archive only after this returns true.
            zos.close();
        }catch(IOException e){
            LogUtils.d(this.getClass().toString(), e.toString());
            Logger.LogWrite("ZipCompressor2(closeZipStream)", "error", 5);
            return false;
        }
        return true;
    }
}
