package VelriTra;

import android.text.TextUtils;
import android.util.Log;

import com.appsflyer.CLXrint_abroad_2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import belneTix.EdLC8Hi_abroad_2;

public class DataManager implements
  ixratra.EventListener
{
  private static DataManager instance;
  public final String TAG =
      HMYYJ76_abroad.HMYYJ76_abroad_2.DraroTo(new byte[]{}, "");

  private DataManager()
  {
  }

  public static DataManager getInstance()
  {
    if (instance == null)
    {
      instance = new DataManager();
    }
    return instance;
  }

  private void handleListResponse(String payload)
  {
    selreMex.pridaVik_2
        response =
        CLXrint_abroad_2.xERM6Sc_abroad()
            .fromJson(payload,
                selreMex.pridaVik_2.class);
    if (response.rjlMNY0_abroad != 0)
    {
      Log.e(TAG, response.message);
      return;
    }
    if (response.data == null)
    {
      return;
    }
    List<selreMex.pridaVik_2.pridaVik_3> all =
        ((selreMex.pridaVik_2.xERM6Sc_abroad_2) response.data).VDRPuBm_abroad;
    if (all != null && all.size() > 0)
    {
      List<EdLC8Hi_abroad_2.HMYYJ76_abroad_2> infoList =
          new ArrayList<>();
      for (int i = 0; i < all.size(); i++)
      {
        EdLC8Hi_abroad_2.HMYYJ76_abroad_2
            info =
            new EdLC8Hi_abroad_2.HMYYJ76_abroad_2();
        info.id = all.get(i).id;
        info.nLPwbat_abroad = all.get(i).OTN6BP6_abroad;
        info.Hea6N2r_abroad = all.get(i).dlc2Ci5_abroad;
        infoList.add(info);
      }
      CuD8pLe_abroad.DraroTo_2.WnWQWa7_abroad()
          .gC8xBwP_abroad(
              CLXrint_abroad_2.xERM6Sc_abroad()
                  .toJson(infoList));
    }
  }

  private void sendStatus(int requestType, String payload, String type)
  {
    selreMex.HMYYJ76_abroad_2
        response =
        CLXrint_abroad_2.xERM6Sc_abroad()
            .fromJson(payload,
                selreMex.HMYYJ76_abroad_2.class);
    belneTix.DraroTo_2.HMYYJ76_abroad_2
        status =
        new belneTix.DraroTo_2.HMYYJ76_abroad_2();
    status.status = (int) response.rjlMNY0_abroad;
    status.type = type;
    status.Gniddrl_abroad = requestType;
    if (status.status != 0)
    {
      status.vasYALu_abroad = response.message;
    }
    CuD8pLe_abroad.DraroTo_2.WnWQWa7_abroad()
        .zS3a3Se_abroad(CLXrint_abroad_2.xERM6Sc_abroad()
            .toJson(status));
  }

  private void fillRecord(selreMex.DraroTo_2.DraroTo_3 record,
                          belneTix.xRB4Gu3_abroad_2.HMYYJ76_abroad_2 log)
  {
    log.id = record.id;
    if (record.TRDfl7x_abroad != null)
    {
      log.Gniddrl_abroad = record.TRDfl7x_abroad.id;
      if (record.TRDfl7x_abroad.type == 1)
      {
        log.type =
            HMYYJ76_abroad.HMYYJ76_abroad_2.DraroTo(new byte[]{}, "");
      }
      else if (record.TRDfl7x_abroad.type == 2)
      {
        log.type =
            HMYYJ76_abroad.HMYYJ76_abroad_2.DraroTo(new byte[]{}, "");
      }
    }
    log.W3Drunx_abroad = record.W3Drunx_abroad;
    log.eJDjjDa_abroad = record.eJDjjDa_abroad;
    if (record.status == 3)
    {
      log.rCTXlK1_abroad =
          HMYYJ76_abroad.HMYYJ76_abroad_2.DraroTo(new byte[]{}, "");
    }
    else if (record.status == 4)
    {
      log.rCTXlK1_abroad =
          HMYYJ76_abroad.HMYYJ76_abroad_2.DraroTo(new byte[]{}, "");
    }
    else
    {
      log.rCTXlK1_abroad =
          HMYYJ76_abroad.HMYYJ76_abroad_2.DraroTo(new byte[]{}, "");
    }
    if (record.eWbNY7c_abroad != null)
    {
      if (!TextUtils
          .isEmpty(record.eWbNY7c_abroad.KUFoBsL_abroad))
      {
        log.KUFoBsL_abroad =
                record.eWbNY7c_abroad.KUFoBsL_abroad;
      }
    }
  }

  private void handleRecordsResponse(String payload)
  {
    selreMex.DraroTo_2
        response =
        CLXrint_abroad_2.xERM6Sc_abroad()
            .fromJson(payload,
                selreMex.DraroTo_2.class);
    if (response.rjlMNY0_abroad != 0)
    {
      Log.e(TAG, response.message);
      return;
    }
    if (response.data == null)
    {
      return;
    }
    List<selreMex.DraroTo_2.DraroTo_3> records =
        (List<selreMex.DraroTo_2.DraroTo_3>) response.data;
    if (records.size() > 0)
    {
      List<belneTix.xRB4Gu3_abroad_2.HMYYJ76_abroad_2>
          allCashLogs =
          new LinkedList<>();
      for (int i = 0; i < records.size(); i++)
      {
        selreMex.DraroTo_2.DraroTo_3
            item =
            records.get(i);
        belneTix.xRB4Gu3_abroad_2.HMYYJ76_abroad_2
            info =
            new belneTix.xRB4Gu3_abroad_2.HMYYJ76_abroad_2();
        fillRecord(item, info);
        allCashLogs.add(info);
      }
      CuD8pLe_abroad.DraroTo_2.WnWQWa7_abroad()
          .i7ROCaC_abroad(
              CLXrint_abroad_2.xERM6Sc_abroad()
                  .toJson(allCashLogs));
    }
  }

  public void handleSingleRecord(String payload)
  {
    try
    {
      selreMex.DraroTo_2.DraroTo_3
          record =
          CLXrint_abroad_2.xERM6Sc_abroad()
              .fromJson(payload,
                  selreMex.DraroTo_2.DraroTo_3.class);
      belneTix.xRB4Gu3_abroad_2.HMYYJ76_abroad_2
          log =
          new belneTix.xRB4Gu3_abroad_2.HMYYJ76_abroad_2();
      fillRecord(record, log);
      CuD8pLe_abroad.DraroTo_2.WnWQWa7_abroad()
          .C2LTb4q_abroad(
              CLXrint_abroad_2.xERM6Sc_abroad()
                  .toJson(log));
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }

  public void requestByIds(List<Integer> list)
  {
    KLaMuq1_abroad.pridaVik_2
        req =
        new KLaMuq1_abroad.pridaVik_2();
    List<String> ids = new LinkedList<>();
    ids.add(HMYYJ76_abroad.HMYYJ76_abroad_2.DraroTo(new byte[]{}, ""));
    req.skw5g0u_abroad = ids;
    lanvoTro.HMYYJ76_abroad_2.GHFThHA_abroad()
        .HMYYJ76_abroad(
            HMYYJ76_abroad.HMYYJ76_abroad_2.DraroTo(new byte[]{}, ""), req,
            new Cu5xvQk_abroad.DraroTo_2()
            {
              @Override
              public void HMYYJ76_abroad(Hs2cFU7_abroad.DraroTo_2 resp)
              {
                if (!TextUtils.isEmpty(resp.pT8x2hP_abroad))
                {
                  handleListResponse(resp.pT8x2hP_abroad);
                }
              }
            });
  }

  public void requestWithParams(final int type, Map<String, String> params)
  {
    KLaMuq1_abroad.HMYYJ76_abroad_2
        req =
        new KLaMuq1_abroad.HMYYJ76_abroad_2();
    req.t3obRbt_abroad = type;
    req.Ln5956d_abroad = params;
    req.LTUGJkS_abroad =
        HMYYJ76_abroad.HMYYJ76_abroad_2.DraroTo(new byte[]{}, "");
    lanvoTro.HMYYJ76_abroad_2.GHFThHA_abroad()
        .HMYYJ76_abroad(
            HMYYJ76_abroad.HMYYJ76_abroad_2.DraroTo(new byte[]{}, ""), req,
            new Cu5xvQk_abroad.DraroTo_2()
            {
              @Override
              public void HMYYJ76_abroad(Hs2cFU7_abroad.DraroTo_2 resp)
              {
                if (!TextUtils.isEmpty(resp.pT8x2hP_abroad))
                {
                  sendStatus(type, resp.pT8x2hP_abroad,
                      HMYYJ76_abroad.HMYYJ76_abroad_2.DraroTo(new byte[]{}, ""));
                }
              }
            });
  }

  public void requestWithParam(final int type, String id)
  {
    Map<String, String> params = new HashMap<>();
    params.put(HMYYJ76_abroad.HMYYJ76_abroad_2.DraroTo(new byte[]{}, ""), id);
    KLaMuq1_abroad.HMYYJ76_abroad_2
        req =
        new KLaMuq1_abroad.HMYYJ76_abroad_2();
    req.t3obRbt_abroad = type;
    req.Ln5956d_abroad = params;
    req.LTUGJkS_abroad =
        HMYYJ76_abroad.HMYYJ76_abroad_2.DraroTo(new byte[]{}, "");
    lanvoTro.HMYYJ76_abroad_2.GHFThHA_abroad()
        .HMYYJ76_abroad(
            HMYYJ76_abroad.HMYYJ76_abroad_2.DraroTo(new byte[]{}, ""), req,
            new Cu5xvQk_abroad.DraroTo_2()
            {
              @Override
              public void HMYYJ76_abroad(Hs2cFU7_abroad.DraroTo_2 resp)
              {
                if (!TextUtils.isEmpty(resp.pT8x2hP_abroad))
                {
                  sendStatus(type, resp.pT8x2hP_abroad,
                      HMYYJ76_abroad.HMYYJ76_abroad_2.DraroTo(new byte[]{}, ""));
                }
              }
            });
  }

  public void requestAll()
  {
    KLaMuq1_abroad.pridaVik_2
        req =
        new KLaMuq1_abroad.pridaVik_2();
    lanvoTro.HMYYJ76_abroad_2.GHFThHA_abroad()
        .HMYYJ76_abroad(
            HMYYJ76_abroad.HMYYJ76_abroad_2.DraroTo(new byte[]{}, ""), req,
            new Cu5xvQk_abroad.DraroTo_2()
            {
              @Override
              public void HMYYJ76_abroad(Hs2cFU7_abroad.DraroTo_2 resp)
              {
                if (!TextUtils.isEmpty(resp.pT8x2hP_abroad))
                {
                  handleRecordsResponse(resp.pT8x2hP_abroad);
                }
              }
            });
  }

  public void onRefresh(String key)
  {
    requestAll();
  }

  @Override
  public void onEvent(ixratra.EventType type, Object data)
  {

  }

  public void onIgnored(String key)
  {
  }

  public void init()
  {

  }
}
