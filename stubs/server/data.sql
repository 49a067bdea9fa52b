-- Sample data of the assets data service stand-in (server/FixedAssetsDataService.java).
-- Users admin / viewer (password 123456); 26 assets Z000001..Z000026 (STATUS = MOD(n,3): 1 in use,
-- 2 disposed, 0 unused); 26 inventory sheets 000001..000026 (pd_status = MOD(n-1,3)).

INSERT INTO BM (bm_id, bm_name, bm_pym, bm_short, Levels, sys_date, comment, ParentID) VALUES
 ('01', '行政办公室', 'XZBGS', '行政', '1', TIMESTAMP '2016-01-01 00:00:00', '', '0'),
 ('02', '财务处', 'CWC', '财务', '1', TIMESTAMP '2016-01-01 00:00:00', '', '0'),
 ('03', '信息中心', 'XXZX', '信息', '1', TIMESTAMP '2016-01-01 00:00:00', '', '0'),
 ('04', '后勤保障部', 'HQBZB', '后勤', '1', TIMESTAMP '2016-01-01 00:00:00', '', '0');

INSERT INTO SYS_YH (yh_no, yh_code, yh_name, yh_pwd, bm_id) VALUES
 ('0001', 'A001', 'admin', '123456', '01'),
 ('0002', 'V002', 'viewer', '123456', '02');

INSERT INTO SYS_QX (yh_no, kind, windowname, functionname, operation, accessright, viewflag, saveflag, checkflag, printflag) VALUES
 ('0001', '1', '资产管理', '资产卡片', '查询,新增,修改,删除', 1, 1, 1, 1, 1),
 ('0001', '2', '资产盘点', '盘点单', '查询,新增,保存,删除', 1, 1, 1, 1, 1),
 ('0002', '1', '资产管理', '资产卡片', '查询', 1, 1, 0, 0, 0),
 ('0002', '2', '资产盘点', '盘点单', '查询', 1, 1, 0, 0, 0);

INSERT INTO T_ZCLB (LBID, ZCLB, ParentID, JM, Levels, BZ) VALUES
 ('01', '房屋及构筑物', '0', 'FWGZW', '1', ''), ('0101', '办公用房', '01', 'BGYF', '2', ''),
 ('0102', '仓库', '01', 'CK', '2', ''),
 ('02', '通用设备', '0', 'TYSB', '1', ''), ('0201', '计算机', '02', 'JSJ', '2', ''),
 ('0202', '打印复印设备', '02', 'DYFYSB', '2', ''), ('0203', '空调', '02', 'KT', '2', ''),
 ('03', '家具用具', '0', 'JJYJ', '1', ''), ('0301', '办公桌椅', '03', 'BGZY', '2', ''),
 ('0302', '文件柜', '03', 'WJG', '2', ''),
 ('04', '图书档案', '0', 'TSDA', '1', '');

INSERT INTO T_YT (YTID, YT, JM) VALUES ('01', '自用', 'ZY'), ('02', '出租', 'CZ'), ('03', '出借', 'CJ');
INSERT INTO T_FROMTO (FID, FName, FType) VALUES
 ('01', '购置', '0'), ('02', '调入', '0'), ('03', '捐赠', '0'), ('04', '投资者投入', '0'),
 ('11', '调出', '1'), ('12', '报废', '1');
INSERT INTO T_JL (JLID, JL) VALUES ('01', '台'), ('02', '件'), ('03', '套'), ('04', '只'), ('05', '栋'), ('06', '张'), ('07', '册');
INSERT INTO T_CFWZ (CID, CFWZ, YGId, JM, BZ) VALUES
 ('1', '一号楼101室', 'E002', 'YHL101', ''), ('2', '一号楼202室', 'E003', 'YHL202', ''),
 ('3', '仓库A', 'E005', 'CKA', ''), ('4', '机房', 'E006', 'JF', '');
INSERT INTO T_SYXZ (SID, SYXZ, JM) VALUES ('1', '办公', 'BG'), ('2', '教学', 'JX'), ('3', '科研', 'KY');
INSERT INTO T_ZCCZ (CZID, ZCCZ) VALUES ('1', '报废'), ('2', '出售'), ('3', '捐赠');
INSERT INTO EMPLOYEE (em_id, em_name, em_code, bm_id, bm_name, duty_name, em_tel, em_address, em_birth, sys_date, em_pym, comment) VALUES
 ('E001', '张三', '1001', '01', '行政办公室', '主任', '13800000001', '', TIMESTAMP '1980-03-01 00:00:00', TIMESTAMP '2016-01-01 00:00:00', 'ZS', ''),
 ('E002', '李四', '1002', '01', '行政办公室', '干事', '13800000002', '', TIMESTAMP '1985-06-01 00:00:00', TIMESTAMP '2016-01-01 00:00:00', 'LS', ''),
 ('E003', '王五', '1003', '02', '财务处', '会计', '13800000003', '', TIMESTAMP '1982-09-01 00:00:00', TIMESTAMP '2016-01-01 00:00:00', 'WW', ''),
 ('E004', '赵六', '1004', '03', '信息中心', '工程师', '13800000004', '', TIMESTAMP '1988-01-15 00:00:00', TIMESTAMP '2016-01-01 00:00:00', 'ZL', ''),
 ('E005', '钱七', '1005', '04', '后勤保障部', '管理员', '13800000005', '', TIMESTAMP '1979-11-20 00:00:00', TIMESTAMP '2016-01-01 00:00:00', 'QQ', ''),
 ('E006', '孙八', '1006', '03', '信息中心', '管理员', '13800000006', '', TIMESTAMP '1990-07-07 00:00:00', TIMESTAMP '2016-01-01 00:00:00', 'SB', '');

-- user scopes: admin sees everything; viewer sees department 02, location 2, categories 02xx
INSERT INTO sys_yh_bm_1 (yh_no, bm_name) SELECT '0001', bm_id FROM BM;
INSERT INTO sys_yh_bm (yh_no, bm_name) SELECT '0001', bm_id FROM BM;
INSERT INTO sys_yh_ck (yh_no, ck_name) SELECT '0001', CID FROM T_CFWZ;
INSERT INTO sys_yh_zclb (yh_no, zclb) SELECT '0001', LBID FROM T_ZCLB;
INSERT INTO sys_yh_pd (yh_no, yh_name) VALUES ('0001', '0001'), ('0001', '0002'), ('0002', '0002');
INSERT INTO sys_yh_bm_1 (yh_no, bm_name) VALUES ('0002', '02');
INSERT INTO sys_yh_bm (yh_no, bm_name) VALUES ('0002', '02');
INSERT INTO sys_yh_ck (yh_no, ck_name) VALUES ('0002', '2');
INSERT INTO sys_yh_zclb (yh_no, zclb) SELECT '0002', LBID FROM T_ZCLB WHERE LEFT(LBID, 2) = '02';

-- 26 assets: n = 1..26, category cycles over the 8 leaf categories, ZCBH = LBID + 4-digit number,
-- TXM = 6900 + 4-digit n, STATUS = MOD(n,3); department = 0(MOD(n,4)+1)
INSERT INTO T_ZC (ZCID, ZCBH, ZCMC, ZCLB, GG, NUMS, JL, MRPRICE, CJPRICE, ZZPRICE, YGPRICE, ZJL, BJDATE, STATUS,
  TXM, BTBH, BZ, FJ, YTID, FID, GLBM, SYBM, SYR, BGR, CID, SID, GYSMC, CGBM, CGR, YSR, SPR, CGH, SPH, PZH,
  ADDDATE, ADDER, BATCHNO)
SELECT 'Z' || LPAD(CAST(r.X AS VARCHAR), 6, '0'),
  c.LB || LPAD(CAST((r.X - 1) / 8 + 1 AS VARCHAR), 4, '0'),
  c.MC || LPAD(CAST((r.X - 1) / 8 + 1 AS VARCHAR), 2, '0'),
  c.LB, c.GG, MOD(r.X, 4) + 1, c.JL, c.PRICE + r.X * 10, c.PRICE * 0.05, c.PRICE * 0.8, c.PRICE * 0.05, 0.05,
  DATEADD(DAY, r.X * 15, TIMESTAMP '2016-01-04 00:00:00'), MOD(r.X, 3),
  '6900' || LPAD(CAST(r.X AS VARCHAR), 4, '0'), 'KP' || LPAD(CAST(r.X AS VARCHAR), 4, '0'), '样例资产',
  CASE WHEN MOD(r.X, 2) = 0 THEN '说明书' ELSE '' END,
  '0' || CAST(MOD(r.X / 3, 3) + 1 AS VARCHAR), '0' || CAST(MOD(r.X, 4) + 1 AS VARCHAR),
  '0' || CAST(MOD(r.X, 4) + 1 AS VARCHAR),
  CASE WHEN MOD(r.X, 3) = 1 THEN '0' || CAST(MOD(r.X, 4) + 1 AS VARCHAR) END,
  CASE WHEN MOD(r.X, 3) = 1 THEN CASE MOD(r.X, 4) WHEN 0 THEN 'E001' WHEN 1 THEN 'E003' WHEN 2 THEN 'E004' ELSE 'E005' END END,
  CASE MOD(r.X, 4) WHEN 0 THEN 'E002' WHEN 1 THEN 'E003' WHEN 2 THEN 'E006' ELSE 'E005' END,
  CASE WHEN MOD(r.X, 3) = 1 THEN CAST(MOD(r.X, 4) + 1 AS VARCHAR) WHEN MOD(r.X, 3) = 0 AND MOD(r.X, 2) = 0 THEN '3' END,
  CAST(MOD(r.X / 2, 3) + 1 AS VARCHAR), '华北办公设备有限公司', '0' || CAST(MOD(r.X, 4) + 1 AS VARCHAR), 'E001', 'E005', 'E002',
  'CG' || LPAD(CAST(r.X AS VARCHAR), 4, '0'), 'SP' || LPAD(CAST(r.X AS VARCHAR), 4, '0'), 'PZ' || LPAD(CAST(r.X AS VARCHAR), 4, '0'),
  DATEADD(DAY, r.X * 15 + 1, TIMESTAMP '2016-01-04 09:30:00'), '0001', 'B0001'
FROM SYSTEM_RANGE(1, 26) r JOIN (VALUES
  (0, '0101', '办公楼', '钢混结构 3000平米', '栋', 2000000),
  (1, '0102', '物资仓库', '砖混结构 800平米', '栋', 600000),
  (2, '0201', '台式电脑', 'i5/8G/512G', '台', 5200),
  (3, '0202', '激光打印机', 'A4 黑白', '台', 2300),
  (4, '0203', '立式空调', '3匹 变频', '台', 7800),
  (5, '0301', '办公桌', '1.6米 实木', '张', 1500),
  (6, '0302', '文件柜', '五节 钢制', '件', 900),
  (7, '04', '图书', '精装', '册', 120)) c(K, LB, MC, GG, JL, PRICE) ON c.K = MOD(r.X - 1, 8);

-- photos (8x8 solid colour): Z000001 red PNG, Z000002 blue PNG, Z000003 green JPEG
INSERT INTO T_ZCPHOTO (ZCID, Photo) VALUES
 ('Z000001', 'iVBORw0KGgoAAAANSUhEUgAAAAgAAAAICAIAAABLbSncAAAAE0lEQVR4XmO4YGCAFTFgCg1mCQDae0wBsbcPwgAAAABJRU5ErkJggg=='),
 ('Z000002', 'iVBORw0KGgoAAAANSUhEUgAAAAgAAAAICAIAAABLbSncAAAAE0lEQVR4XmMwCLiAFTFgCg1mCQCqqFQB4iR9+AAAAABJRU5ErkJggg=='),
 ('Z000003', '/9j/4AAQSkZJRgABAgAAAQABAAD/2wBDAAgGBgcGBQgHBwcJCQgKDBQNDAsLDBkSEw8UHRofHh0aHBwgJC4nICIsIxwcKDcpLDAxNDQ0Hyc5PTgyPC4zNDL/2wBDAQkJCQwLDBgNDRgyIRwhMjIyMjIyMjIyMjIyMjIyMjIyMjIyMjIyMjIyMjIyMjIyMjIyMjIyMjIyMjIyMjIyMjL/wAARCAAIAAgDASIAAhEBAxEB/8QAHwAAAQUBAQEBAQEAAAAAAAAAAAECAwQFBgcICQoL/8QAtRAAAgEDAwIEAwUFBAQAAAF9AQIDAAQRBRIhMUEGE1FhByJxFDKBkaEII0KxwRVS0fAkM2JyggkKFhcYGRolJicoKSo0NTY3ODk6Q0RFRkdISUpTVFVWV1hZWmNkZWZnaGlqc3R1dnd4eXqDhIWGh4iJipKTlJWWl5iZmqKjpKWmp6ipqrKztLW2t7i5usLDxMXGx8jJytLT1NXW19jZ2uHi4+Tl5ufo6erx8vP09fb3+Pn6/8QAHwEAAwEBAQEBAQEBAQAAAAAAAAECAwQFBgcICQoL/8QAtREAAgECBAQDBAcFBAQAAQJ3AAECAxEEBSExBhJBUQdhcRMiMoEIFEKRobHBCSMzUvAVYnLRChYkNOEl8RcYGRomJygpKjU2Nzg5OkNERUZHSElKU1RVVldYWVpjZGVmZ2hpanN0dXZ3eHl6goOEhYaHiImKkpOUlZaXmJmaoqOkpaanqKmqsrO0tba3uLm6wsPExcbHyMnK0tPU1dbX2Nna4uPk5ebn6Onq8vP09fb3+Pn6/9oADAMBAAIRAxEAPwCpRRRXmHyZ/9k=');

-- use records: assets in use have an ended record and the current one (last); disposed assets one ended record
INSERT INTO T_ZCSY (ZCID, SYID, SYBZ, SYR, BGR, SYXZ, SYBM, CID, QBR, QSDATE, QBDATE, ZZDATE, ADDDATE, ADDER, CHECKER, JZ, XJZJ)
SELECT ZCID, 'SY' || SUBSTRING(ZCID, 2), '首次领用', 'E002', BGR, SID, '01', '1', 'E001', DATEADD(DAY, 1, BJDATE),
  DATEADD(DAY, 1, BJDATE), DATEADD(DAY, 180, BJDATE), DATEADD(DAY, 1, BJDATE), '0001', '0001', MRPRICE, 0
FROM T_ZC WHERE STATUS IN (1, 2);
INSERT INTO T_ZCSY (ZCID, SYID, SYBZ, SYR, BGR, SYXZ, SYBM, CID, QBR, QSDATE, QBDATE, ZZDATE, ADDDATE, ADDER, CHECKER, JZ, XJZJ)
SELECT ZCID, 'SX' || SUBSTRING(ZCID, 2), '调拨使用', SYR, BGR, SID, SYBM, CID, 'E001', DATEADD(DAY, 181, BJDATE),
  DATEADD(DAY, 181, BJDATE), TIMESTAMP '2026-12-31 00:00:00', DATEADD(DAY, 181, BJDATE), '0001', '0001', ZZPRICE, MRPRICE - ZZPRICE
FROM T_ZC WHERE STATUS = 1;

-- disposal records of the disposed assets (SRDW is null for every other one)
INSERT INTO T_ZCCL (ZCID, ZCCZ, LJZJ, CLJZ, CLCZ, CLE, ZMSY, SSY, SRDW, ADDDATE, CLBM, CLR)
SELECT ZCID, CAST(MOD(CAST(SUBSTRING(ZCID, 2) AS INT) / 3, 3) + 1 AS VARCHAR), MRPRICE * 0.6, MRPRICE * 0.4, MRPRICE * 0.05,
  MRPRICE * 0.1, MRPRICE * 0.1 - MRPRICE * 0.4, MRPRICE * 0.1 - MRPRICE * 0.4,
  CASE WHEN MOD(CAST(SUBSTRING(ZCID, 2) AS INT), 2) = 0 THEN '再生资源回收公司' END,
  DATEADD(DAY, 400, BJDATE), GLBM, 'E005'
FROM T_ZC WHERE STATUS = 2;

-- 26 inventory sheets 000001..000026, pd_status = MOD(n-1,3); pdr '0002' for n = 5,10,15,20,25, else '0001'
INSERT INTO T_PD (pdbh, pdbm, bz, pd_date, beg_date, end_date, add_date, cid, pd_status, pd_kind, pdr, pd_sy_date, checker, Checked, flag, adder)
SELECT LPAD(CAST(r.X AS VARCHAR), 6, '0'), '0' || CAST(MOD(r.X, 4) + 1 AS VARCHAR), '第' || CAST(r.X AS VARCHAR) || '次盘点',
  DATEADD(DAY, r.X * 7, TIMESTAMP '2016-06-01 09:00:00'), DATEADD(DAY, r.X * 7, TIMESTAMP '2016-06-01 09:00:00'),
  CASE WHEN MOD(r.X - 1, 3) <> 0 THEN DATEADD(DAY, r.X * 7 + 1, TIMESTAMP '2016-06-01 17:00:00') END,
  DATEADD(DAY, r.X * 7, TIMESTAMP '2016-06-01 09:00:00'), CAST(MOD(r.X, 4) + 1 AS VARCHAR), MOD(r.X - 1, 3), '全面盘点',
  CASE WHEN MOD(r.X, 5) = 0 THEN '0002' ELSE '0001' END, NULL, '0001',
  CASE WHEN MOD(r.X - 1, 3) <> 0 THEN '1' ELSE '0' END, '0', CASE WHEN MOD(r.X, 5) = 0 THEN '0002' ELSE '0001' END
FROM SYSTEM_RANGE(1, 26) r;

-- 3 rows per sheet, over the assets in use (n = 1 + 3*MOD(sheet + k, 9)); open sheets count only their first row
INSERT INTO T_PDMX (pdbh, zcid, nums, old_num, money, old_momey, pd_num, bz)
SELECT p.pdbh, z.ZCID, z.NUMS, z.NUMS, z.MRPRICE, z.MRPRICE,
  CASE WHEN p.pd_status <> 0 THEN z.NUMS + 1 - k.X WHEN k.X = 0 THEN z.NUMS ELSE 0 END, ''
FROM T_PD p CROSS JOIN SYSTEM_RANGE(0, 2) k
  JOIN T_ZC z ON z.ZCID = 'Z' || LPAD(CAST(1 + 3 * MOD(CAST(p.pdbh AS INT) + k.X, 9) AS VARCHAR), 6, '0')
ORDER BY p.pdbh, k.X;
UPDATE T_PDMX SET pd_num_str = CAST(pd_num AS VARCHAR);
